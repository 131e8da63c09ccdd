package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DSBridge's DWebView (no registry serves DSBridge): a WebView that exposes the objects
 * added with addJavascriptObject to the page. The page calls _dsbridge.call("namespace.method", arg)
 * (no namespace: "method"); the call reaches that object's @JavascriptInterface method taking one
 * argument, and its answer comes back as text.
 */
public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String name, String arg) throws Exception {
                int dot = name.lastIndexOf('.');
                Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
                if (target == null) return null;
                String methodName = name.substring(dot + 1);
                for (Method method : target.getClass().getMethods()) {
                    if (method.getName().equals(methodName) && method.getParameterCount() == 1
                            && method.isAnnotationPresent(JavascriptInterface.class)) {
                        Object result = method.invoke(target, arg);
                        return result == null ? null : result.toString();
                    }
                }
                return null;
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }
}
