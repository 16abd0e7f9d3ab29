package app.bridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrira.midapp.ast.api.AstWebViewListener;
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason;

import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Client of a WebViewController's WebView: only whitelisted pages are opened (the rule of
 * WhitelistDownloader: a pattern must match the whole URL), every other page is stopped and
 * reported to the controller, and a page that fails to load is replaced by the override HTML.
 */
public class WhitelistWebViewClient extends WebViewClient {

    private final WebViewController controller;
    private final List<Pattern> whitelist;
    private String overrideHtml;

    /**
     * @throws java.util.regex.PatternSyntaxException (an IllegalArgumentException) if a pattern
     *         is not a regular expression
     */
    public WhitelistWebViewClient(WebViewController controller, Set<String> whitelistPatterns) {
        this.controller = controller;
        // A null set compiles to an empty list, which permits nothing, so every page is blocked.
        this.whitelist = WhitelistDownloader.compile(whitelistPatterns);
    }

    /**
     * AstWebViewListener has no callbacks for this client to make, so there is nothing to keep.
     */
    public void setListener(AstWebViewListener listener) {
    }

    /**
     * The HTML shown instead of a page that could not be loaded; null shows the WebView's own
     * error page.
     */
    public void setOverrideHtml(String html) {
        this.overrideHtml = html;
    }

    /**
     * Navigation from within a page: a URL off the whitelist is not opened.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL is never permitted.
        if (WhitelistDownloader.isPermitted(whitelist, url)) {
            // Returning false lets the WebView load the URL. Returning true below tells it the
            // client handled the URL, here by not loading it.
            return false;
        }
        controller.notifyUrlBlocked(url, AstUrlBlockedReason.WHITE_LIST_ERROR);
        return true;
    }

    /**
     * Loads the app starts itself (loadUrl) do not pass shouldOverrideUrlLoading, so they are
     * checked, and stopped, here.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!WhitelistDownloader.isPermitted(whitelist, url)) {
            // The page is stopped before the controller is told, so it is already halted when the
            // report arrives.
            view.stopLoading();
            controller.notifyUrlBlocked(url, AstUrlBlockedReason.WHITE_LIST_ERROR);
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (overrideHtml != null) {
            // With a null base URL, the override page has no origin of its own.
            view.loadDataWithBaseURL(null, overrideHtml, "text/html", "UTF-8", null);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * A page whose certificate is not trusted is not opened, and is reported.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() is always called, never proceed(), so an SSL error always ends the load before
        // the report.
        handler.cancel();
        controller.notifyUrlBlocked(error.getUrl(), AstUrlBlockedReason.CERTIFICATE_ERROR);
    }
}
