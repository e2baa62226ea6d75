package me.garrevo.cheshmakplussdk;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView that runs its page's script as a browser does (Robolectric's runs none), with Rhino:
 * the page's scripts run once its content has loaded, "javascript:" URLs run in the page, and tap
 * runs a button's onclick; the page finds the objects given to addJavascriptInterface by their
 * names. Use with @Config(shadows = ScriptingWebView.class).
 */
@Implements(WebView.class)
public class ScriptingWebView extends ShadowWebView {
    /** The views that loaded a page, latest last. */
    public static final List<ScriptingWebView> pages = new ArrayList<>();
    private final Map<String, Object> bridges = new HashMap<>();
    private String html = "";
    private Scriptable scope;

    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        bridges.put(name, object);
    }

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        html = data;
        pages.add(this);
        new Handler(Looper.getMainLooper()).post(() -> { // the page loads once the call has returned
            try {
                scope = Context.enter().initStandardObjects();
                bridges.forEach((name, bridge) -> ScriptableObject.putProperty(scope, name, Context.javaToJS(bridge, scope)));
            } finally {
                Context.exit();
            }
            Matcher script = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL).matcher(html);
            while (script.find())
                run(script.group(1));
        });
    }

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:") && scope != null)
            run(url.substring("javascript:".length()));
    }

    /** The user taps the page's button with this label. */
    public void tap(String label) {
        Matcher button = Pattern.compile("<button onclick=\"([^\"]*)\">" + Pattern.quote(label) + "</button>").matcher(html);
        if (button.find())
            run(button.group(1));
    }

    private void run(String script) {
        try {
            Context.enter().evaluateString(scope, script, "page", 1, null);
        } finally {
            Context.exit();
        }
    }
}
