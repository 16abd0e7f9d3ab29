package app.bridge;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.AstWebViewListener;
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Owns one WebView whose client only admits URLs matching the whitelist patterns.
 */
public final class WebViewController {

    WebView webView;
    private AstSdkListener            listener;
    private WhitelistWebViewClient client;
    private final String logTag = AppLogger.tagFor(this);

    /**
     * Creates a controller including a preconfigured {@link WebView}.
     *
     * @param activity application activity
     * @param whitelistPatterns a list of regular expressions that are used to check if a URL is permitted to open in the WebView or not.
     * @param sdkListener receives the blocked URL notifications
     * @param webViewListener listener handed to the WebView client
     */
     public WebViewController(Activity activity, Set<String> whitelistPatterns, AstSdkListener sdkListener, AstWebViewListener webViewListener) {
        listener = sdkListener;
        // Adds to the caller's set, so the set must be mutable and is modified in place.
        whitelistPatterns.add("data:.*");
        whitelistPatterns.add("file:///android_asset/webkit/android-weberror.png");
        whitelistPatterns.add("about:blank");

        webView = new WebView(activity);
        client = new WhitelistWebViewClient(this, whitelistPatterns);
        client.setListener(webViewListener);

        // restrict file access and password saving
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        settings.setUserAgentString(settings.getUserAgentString() + " KOBILAST/2");

        // The client is set up before it is attached, so its listener is in place when the first
        // page loads.
        webView.setWebViewClient(client);

        WebViewSupport.setUp(webView);
    }

    /**
     * Loads the web page referenced by the given url, or reloads the current page if url is null.
     *
     * @param url the web page to load
     * @param acceptLanguage the value of the Accept-Language header. Can be null.
     * @return an error code. 0 indicates success, any other value indicates an error.
     */
    public final int loadUrl(String url, String acceptLanguage) {
        // Any exception during loading or focusing is turned into LOAD_URL_EXCEPTION.code instead
        // of being thrown.
        int ret;
        try {
            AppLogger.LOG.tag(logTag)
                    .message(10701)
                    .url(url)
                    .message(10702)
                    .arg(acceptLanguage)
                    .log();
            if (url != null) {
                if (acceptLanguage != null) {
                    Map<String, String> requestHeaders = new HashMap<String, String>();
                    requestHeaders.put("Accept-Language", acceptLanguage);
                    webView.loadUrl(url, requestHeaders);
                } else
                    webView.loadUrl(url);
            } else
                webView.reload();
            boolean requestFocus = false;
            // Focus is asked for differently depending on touch mode; whether it was granted is
            // only logged and does not affect the return value.
            if (webView.isFocusableInTouchMode()) {
                requestFocus = webView.requestFocus();
            } else {
                requestFocus = webView.requestFocusFromTouch();
            }
            AppLogger.LOG.tag(logTag)
                    .message(10703)
                    .arg(requestFocus)
                    .log();
            ret = 0;
        } catch (Exception e) {
            AppLogger.LOG.tag(logTag)
                    .arg(ErrorCode.LOAD_URL_EXCEPTION.toString())
                    .arg(e)
                    .log();
            ret = ErrorCode.LOAD_URL_EXCEPTION.code;
        }
        return ret;
    }

    /**
     * Returns the configured WebView
     *
     * @return the WebView
     */
    public final WebView getWebView() {
        return webView;
    }

    /**
     * Hands the page shown in place of one that fails to load to the WebView client.
     *
     * @param html the page's markup
     */
    public final void setOverrideHtml(String html) {
        client.setOverrideHtml(html);
    }

    public final void notifyUrlBlocked(String url, AstUrlBlockedReason reason) {
        // Throws NullPointerException if the controller was built with a null sdkListener.
        listener.onUrlBlocked(url, reason);
    }

    public final void clearWebView() {
        if (webView != null) {
            WebViewSupport.tearDown(webView);
            webView.clearCache(true);
        }
    }
}
