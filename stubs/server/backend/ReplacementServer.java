// A replacement for the app's HTTP backend, for this machine: plumbing (HTTP, the sign/ResultBean
// envelope, tokens) and the route table. Run it with the command in the README; tests can use start(0).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import hhm.android.http.ASEJava;
import hhm.android.http.ResultBean;
import siau.android.http.SignRequest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Every endpoint is POST /&lt;name&gt;. A body, when there is one, is {"sign": aesEncrypt(request json)};
 * the answer is a ResultBean whose data is aesEncrypt(response json), or "" when there is nothing to
 * return. isSuccess: 1 ok, 0 failure shown to the user, -1 token not valid (logged in elsewhere).
 * POST / (Qiniu's form upload) and GET /files/&lt;key&gt; are the upload service, in FamilyEndpoints.
 * The JDK server runs one request at a time on its dispatcher thread, so the state needs no locks;
 * the tests read it from their own thread, which the Store's collections are safe for.
 */
public final class ReplacementServer {
    static final Gson GSON = new Gson();

    /** One endpoint: returns the response model, or null for "no data". */
    interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** A refusal: code 0 with a message for the user, or -1 for a token that is not valid. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Failure fail(String message) {
        return new Failure(0, message);
    }

    /** One request: its decrypted argument, its user and its host. */
    static final class Call {
        private final HttpExchange exchange;
        private final String body;
        private final Store store;

        Call(HttpExchange exchange, String body, Store store) {
            this.exchange = exchange;
            this.body = body;
            this.store = store;
        }

        <T> T arg(Class<T> type) throws Failure {
            try {
                T value = GSON.fromJson(ASEJava.aesDecrypt(GSON.fromJson(body, SignRequest.class).getSign()), type);
                if (value != null) return value;
            } catch (Exception e) {
                // falls through to the failure below
            }
            throw fail("请求参数错误");
        }

        /** The account of the bearer token; -1 when there is none or it was replaced by a newer login. */
        Store.Account user() throws Failure {
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            Integer id = header != null && header.startsWith("Bearer ") ? store.tokens.get(header.substring(7)) : null;
            if (id == null) throw new Failure(-1, "登录已失效，请重新登录");
            return store.accounts.get(id);
        }

        String host() {
            return exchange.getRequestHeaders().getFirst("Host");
        }
    }

    public final Store store = new Store();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final FamilyEndpoints family = new FamilyEndpoints(store);
    private final HttpServer http;

    private ReplacementServer(int port) throws IOException {
        AccountEndpoints account = new AccountEndpoints(store);
        account.register(routes);
        new SettingsEndpoints(store, account).register(routes);
        family.register(routes);
        new HomeEndpoints(store).register(routes);
        new RecordEndpoints(store).register(routes);
        new DeviceEndpoints(store).register(routes);
        new MineEndpoints(store).register(routes);
        String apk = System.getProperty("backend.apkFile");
        if (apk != null) store.files.put(store.apkKey(), Files.readAllBytes(Path.of(apk)));
        new CommunityEndpoints(store).register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext(FamilyEndpoints.FILES, family::serveFile);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement backend listening on http://127.0.0.1:" + server.port() + "/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(1);
            if (name.isEmpty() && "POST".equals(exchange.getRequestMethod())) {
                family.upload(exchange); // Qiniu's form upload, the SDK's only path
                return;
            }
            Endpoint endpoint = routes.get(name);
            if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            ResultBean result;
            try {
                Object data = endpoint.handle(new Call(exchange, body, store));
                result = new ResultBean(data == null ? "" : ASEJava.aesEncrypt(GSON.toJson(data)), "", 1, "", 0, 0);
            } catch (Failure f) {
                result = new ResultBean("", f.getMessage(), f.code, "", 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
                result = new ResultBean("", "服务器错误", 0, "", 0, 0);
            }
            System.out.println(exchange.getRequestURI().getPath() + " -> " + result.isSuccess() + " " + result.getMessage());
            byte[] out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } finally {
            exchange.close();
        }
    }
}
