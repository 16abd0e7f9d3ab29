package app.bridge;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings and clean-up for the WebViews that WebViewController owns.
 */
public final class WebViewSupport {

    private WebViewSupport() {
    }

    /**
     * Pages may run scripts (the controller hands error pages to its client), but
     * nothing may reach local files or content providers, and no form data is stored.
     */
    public static void setUp(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Scripts run, so the settings below are what keep page scripts from local files and
        // content. Change them together.
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSaveFormData(false);
    }

    /**
     * Stops the page and drops what the view keeps of it: history, form data and SSL decisions.
     */
    public static void tearDown(WebView webView) {
        // Stopping first keeps a running load from adding history or form data after they are
        // cleared.
        webView.stopLoading();
        webView.clearHistory();
        webView.clearFormData();
        webView.clearSslPreferences();
    }
}
