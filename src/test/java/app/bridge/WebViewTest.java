/*
 * Opens SdkApiImpl web views on Robolectric activities and plays page events into each view's
 * client. setUp resets SdkInterface, answers a whitelist of regular expressions and an error page,
 * then builds the SDK on an SdkEvents listener, and tearDown exits it. The first test follows one
 * activity's view through reuse, close, reopening and a double close from a worker thread. The
 * second covers a blocked start page, the built-in error text and arguments that make openWebView
 * return null.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.AstWebViewListener;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.sdk.sdkapi.ErrorDetail;
import com.selrira.midapp.ast.sdk.sdkapi.SdkApiImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Web views of the SDK (openWebView, closeWebView, closeWebViews with WebViewController, WhitelistWebViewClient
 * and WebViewSupport): whitelist and error page from the app's configuration. Robolectric's WebView loads
 * nothing; the platform's page events are played through the view's client, as the WebView would call it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * Matches the single whitelist pattern answered in setUp.
     */
    private static final String START = "https://127.0.0.1/app/start";

    private final SdkEvents events = new SdkEvents();
    private SdkApiImpl sdk;

    @Before
    public void setUp() {
        SdkInterface.reset();
        // The whitelist is answered as a list of patterns; the second test shows that a plain
        // string is refused.
        events.answer(AstConfigParameter.WHITELIST, Arrays.asList("https://127\\.0\\.0\\.1/app/.*"));
        events.answer(AstConfigParameter.WEB_VIEW_ERROR_PAGE, "<html>Seite nicht erreichbar</html>");
        sdk = new SdkApiImpl(RuntimeEnvironment.getApplication(), new SdkCallback(events.listener(AstSdkListener.class)));
    }

    @After
    public void tearDown() {
        sdk.exit(0);
    }

    private static Activity activity() {
        // Builds a new, fully set-up activity on each call, so each call gets its own view.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aWebViewShowsWhitelistedPagesBlocksOthersAndIsOnePerActivity() throws Exception {
        // The locale given here comes back as the Accept-Language header of the first load.
        sdk.init("de", new byte[] {31}, "app");
        Activity activity = activity();
        WebView view = sdk.openWebView(activity, START, events.listener(AstWebViewListener.class));
        ShadowWebView shadow = shadowOf(view);
        assertEquals(START, shadow.getLastLoadedUrl());
        assertEquals(Collections.singletonMap("Accept-Language", "de"), shadow.getLastAdditionalHttpHeaders());
        assertFalse(view.getSettings().getAllowFileAccess());

        WebViewClient client = shadow.getWebViewClient();
        // false lets the WebView load a whitelisted URL itself; true means the client held the URL
        // back and reported it with WHITE_LIST_ERROR.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://127.0.0.1/app/next"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://127.0.0.1/admin"));
        assertEquals("onUrlBlocked[https://127.0.0.1/admin, WHITE_LIST_ERROR]", events.next("onUrlBlocked"));
        // A load error makes the client load the configured error page as data instead.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://127.0.0.1/app/next");
        assertEquals("<html>Seite nicht erreichbar</html>", shadow.getLastLoadDataWithBaseURL().data);

        // The same activity gets the same view back, which now loads the new URL, while another
        // activity gets a separate view.
        assertSame(view, sdk.openWebView(activity, "https://127.0.0.1/app/second"));
        assertEquals("https://127.0.0.1/app/second", shadow.getLastLoadedUrl());
        WebView other = sdk.openWebView(activity(), START);
        assertNotSame(view, other);

        // Closing blanks the page and clears history, and the next open on that activity builds a
        // new view.
        sdk.closeWebView(activity);
        assertEquals("about:blank", shadow.getLastLoadedUrl());
        assertTrue(shadow.wasClearHistoryCalled());
        WebView reopened = sdk.openWebView(activity, START);
        assertNotSame(view, reopened);
        // closed twice from another thread before the UI thread runs either close
        Thread closer = new Thread(() -> { sdk.closeWebView(activity); sdk.closeWebView(activity); });
        closer.start();
        closer.join();
        // Runs the closes queued on the main looper; both of them together still leave the view
        // blank.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about:blank", shadowOf(reopened).getLastLoadedUrl());
        // closeWebViews also clears the cache of the view on the other activity.
        sdk.closeWebViews();
        assertTrue(shadowOf(other).wasClearCacheCalled());
        assertFalse(events.has("onReport"));
    }

    @Test
    public void blockedStartPagesDefaultErrorPageAndBadParameters() {
        // Without init, the start page outside the whitelist is still loaded; the block shows once
        // onPageStarted is played for it.
        WebView view = sdk.openWebView(activity(), "https://127.0.0.1/admin");
        assertEquals("https://127.0.0.1/admin", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://127.0.0.1/admin", null);
        assertEquals("onUrlBlocked[https://127.0.0.1/admin, WHITE_LIST_ERROR]", events.next("onUrlBlocked"));

        // With no error page answered, the client falls back to a built-in text.
        events.answer(AstConfigParameter.WEB_VIEW_ERROR_PAGE, null);
        view = sdk.openWebView(activity(), START);
        shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_CONNECT, "offline", START);
        assertEquals("Error - The requested page could not be opened",
                shadowOf(view).getLastLoadDataWithBaseURL().data);

        // A string that is not a URL gives null and a WEBVIEW_INITIALIZE_FAILED report.
        assertNull(sdk.openWebView(activity(), "no url"));
        assertEquals("onReport[VIRTUALDEVICE, " + ErrorDetail.WEBVIEW_INITIALIZE_FAILED.code + "]", events.next("onReport"));
        events.answer(AstConfigParameter.WHITELIST, "https://127\\.0\\.0\\.1/app/.*");
        assertNull(sdk.openWebView(activity(), START));
        assertEquals("onReport[VIRTUALDEVICE, " + ErrorDetail.PARAM_INVALID_WHITELIST_TYPE.code + "]", events.next("onReport"));
    }
}
