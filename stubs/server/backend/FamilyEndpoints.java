// A replacement for the app's HTTP backend, for this machine: creating a family (with its first baby),
// adding a baby, choosing one's identity in a family, and the upload service the app reaches through the Qiniu SDK
// (upload tokens, Qiniu's form upload, and the uploaded files served back).
package backend;

import backend.ReplacementServer.Call;
import backend.ReplacementServer.Endpoint;
import com.sun.net.httpserver.HttpExchange;
import siau.android.http.model.ChangeIdentityRequest;
import siau.android.http.model.ChildIdModel;
import siau.android.http.model.ChildModel;
import siau.android.http.model.CreateFamilyRequest;
import siau.android.http.model.GetQiNiuInfoResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import static backend.ReplacementServer.fail;

final class FamilyEndpoints {
    /** Where uploaded files are served: GET /files/&lt;key&gt;. */
    static final String FILES = "/files/";
    static final long UPLOAD_TOKEN_LIFETIME_MS = 3600_000;
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)"),
            PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final Store s;

    FamilyEndpoints(Store store) {
        s = store;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("createFamily", this::createFamily);
        routes.put("changeIdentity", this::changeIdentity);
        routes.put("getQiNiuInfo", this::getQiNiuInfo);
        routes.put("addChild", this::addChild);
    }

    /**
     * The caller's own family, which becomes their default one; with the first baby unless the baby
     * step was skipped (empty nickName). Its height and weight (text, "" when not picked) are the
     * child's. Answers the new familyId.
     */
    private Object createFamily(Call c) throws Exception {
        CreateFamilyRequest q = c.arg(CreateFamilyRequest.class);
        Store.Account a = c.user();
        if (s.families.values().stream().anyMatch(f -> f.creatorId == a.id)) throw fail("您已创建过自己的家庭");
        Store.Member me = identity(q.getIdentityType(), q.getUserIdentity());
        Store.Family f = new Store.Family(s.nextId(), a.id);
        f.heightUnit = unit(q.getHeightUnit(), "CM", "FT");
        f.weightUnit = unit(q.getWeightUnit(), "KG", "JIN", "LB");
        f.members.put(a.id, me);
        String name = q.getNickName() == null ? "" : q.getNickName().trim();
        if (!name.isEmpty()) {
            if (q.getSex() != 1 && q.getSex() != 2) throw fail("请选择宝宝性别");
            if (q.getBirthday() <= 0) throw fail("请选择宝宝生日");
            f.children.add(new ChildModel(s.nextId(), name, q.getAvatar() == null ? "" : q.getAvatar(), false,
                    f.id, q.getBirthday(), q.getSex(), number(q.getHeight()), number(q.getWeight()),
                    f.heightUnit, f.weightUnit));
        }
        s.families.put(f.id, f);
        a.defaultFamilyId = f.id;
        return f.id;
    }

    /**
     * A baby added by the creator of the caller's family, in the family's units; a height or weight
     * given in another unit must be CM or KG (a device's reading) and is turned into the family's.
     * -1 (or 0) is none. Answers the new childId.
     */
    private Object addChild(Call c) throws Exception {
        ChildModel q = c.arg(ChildModel.class);
        Store.Account a = c.user();
        Store.Family f = s.families.get(a.defaultFamilyId);
        if (f == null || f.creatorId != a.id) throw fail("只有家庭创建者可以添加宝宝");
        String name = q.getNickName() == null ? "" : q.getNickName().trim();
        if (name.isEmpty()) throw fail("请输入宝宝昵称");
        if (q.getSex() != 1 && q.getSex() != 2) throw fail("请选择宝宝性别");
        if (q.getBirthday() <= 0) throw fail("请选择宝宝生日");
        ChildModel child = new ChildModel(s.nextId(), name, q.getAvatar() == null ? "" : q.getAvatar(), false, f.id,
                q.getBirthday(), q.getSex(), inUnit(f.heightUnit, q.getHeightUnit(), "CM", q.getHeight()),
                inUnit(f.weightUnit, q.getWeightUnit(), "KG", q.getWeight()), f.heightUnit, f.weightUnit);
        f.children.add(child);
        return new ChildIdModel(child.getChildId());
    }

    private static double inUnit(String unit, String given, String base, double value) throws Exception {
        if (value <= 0) return -1;
        if (unit.equals(given)) return value;
        if (!base.equals(given)) throw fail("单位错误");
        return Store.shown(unit, Store.linear(unit, value));
    }

    /** Sets the caller's identity in one of their families (isCountModify is not used). */
    private Object changeIdentity(Call c) throws Exception {
        ChangeIdentityRequest q = c.arg(ChangeIdentityRequest.class);
        Store.Account a = c.user();
        Store.Family f = s.families.get(q.getFamilyId());
        if (f == null || !f.members.containsKey(a.id)) throw fail("您不在该家庭中");
        f.members.put(a.id, identity(q.getIdentityType(), q.getUserIdentity()));
        return null;
    }

    /**
     * A Qiniu upload token (accessKey:sign:base64url(policy), a policy with scope and deadline, as the
     * SDK checks) for uploads to this server, and the address files are served from: the app saves
     * domain + key as the picture's URL.
     */
    private Object getQiNiuInfo(Call c) throws Exception {
        c.user();
        long deadline = System.currentTimeMillis() + UPLOAD_TOKEN_LIFETIME_MS;
        String policy = "{\"scope\":\"avatars\",\"deadline\":" + deadline / 1000 + "}";
        String token = "backend:" + UUID.randomUUID() + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        s.uploadTokens.put(token, deadline);
        return new GetQiNiuInfoResponse(token, "http://" + c.host() + FILES);
    }

    /**
     * Qiniu's form upload, POST / as multipart/form-data: token, key (the file's hash when absent),
     * file, and crc32 when the SDK checks it. Answers {"hash","key"} as Qiniu does, or {"error"}.
     */
    void upload(HttpExchange x) throws IOException {
        Map<String, byte[]> form = formParts(x);
        String token = text(form.get("token")), key = text(form.get("key")), crc = text(form.get("crc32"));
        byte[] file = form.get("file");
        Long deadline = s.uploadTokens.get(token);
        if (deadline == null || deadline < System.currentTimeMillis()) {
            answer(x, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (file == null) {
            answer(x, 400, "application/json", "{\"error\":\"file not specified\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        CRC32 crc32 = new CRC32();
        crc32.update(file);
        if (!crc.isEmpty() && !crc.equals(Long.toString(crc32.getValue()))) {
            answer(x, 406, "application/json", "{\"error\":\"crc32 not match\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String hash = etag(file);
        if (key.isEmpty()) key = hash;
        s.files.put(key, file);
        System.out.println("upload " + key + " (" + file.length + " bytes)");
        answer(x, 200, "application/json", ReplacementServer.GSON.toJson(Map.of("hash", hash, "key", key))
                .getBytes(StandardCharsets.UTF_8));
    }

    /** GET /files/&lt;key&gt;: an uploaded file. */
    void serveFile(HttpExchange x) throws IOException {
        try {
            String key = x.getRequestURI().getPath().substring(FILES.length());
            byte[] file = s.files.get(key);
            if (file == null || !"GET".equals(x.getRequestMethod())) {
                x.sendResponseHeaders(404, -1);
                return;
            }
            String type = URLConnection.guessContentTypeFromName(key);
            answer(x, 200, type == null ? "application/octet-stream" : type, file);
        } finally {
            x.close();
        }
    }

    /** identityType 1 mother, 2 father (no text kept), 3 other with its name. */
    private static Store.Member identity(int type, String name) throws Exception {
        if (type < 1 || type > 3) throw fail("请选择您的身份");
        String text = type == 3 && name != null ? name.trim() : "";
        if (type == 3 && text.isEmpty()) throw fail("请输入您的身份");
        return new Store.Member(type, text);
    }

    private static String unit(String unit, String... allowed) throws Exception {
        if (!List.of(allowed).contains(unit)) throw fail("单位错误");
        return unit;
    }

    /** A picked height or weight; 0 when none was picked. */
    private static double number(String text) throws Exception {
        try {
            return text == null || text.isBlank() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw fail("身高体重格式错误");
        }
    }

    /** Qiniu's etag: url-safe base64 of 0x16 + sha1(data), or for more than one 4 MB block 0x96 + sha1(the blocks' sha1s). */
    static String etag(byte[] data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            int block = 4 << 20;
            byte[] digest;
            if (data.length <= block) {
                digest = sha1.digest(data);
            } else {
                ByteArrayOutputStream blocks = new ByteArrayOutputStream();
                for (int i = 0; i < data.length; i += block) {
                    blocks.write(sha1.digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
                }
                digest = sha1.digest(blocks.toByteArray());
            }
            byte[] tagged = new byte[21];
            tagged[0] = (byte) (data.length <= block ? 0x16 : 0x96);
            System.arraycopy(digest, 0, tagged, 1, 20);
            return Base64.getUrlEncoder().encodeToString(tagged);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> formParts(HttpExchange x) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = BOUNDARY.matcher(String.valueOf(x.getRequestHeaders().getFirst("Content-Type")));
        byte[] body = x.getRequestBody().readAllBytes();
        if (!b.find()) return parts;
        // with a line break in front, the first delimiter looks like the others
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(all, delimiter, 0), next; at >= 0; at = next) {
            int start = at + delimiter.length;
            next = indexOf(all, delimiter, start);
            int content = indexOf(all, headEnd, start);
            if (next < 0 || content < 0 || content > next) break;
            Matcher name = PART_NAME.matcher(new String(all, start, content - start, StandardCharsets.UTF_8));
            if (name.find()) parts.put(name.group(1), Arrays.copyOfRange(all, content + headEnd.length, next));
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        x.getResponseBody().write(body);
    }
}
