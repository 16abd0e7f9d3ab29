/*
 * Checks that getHardenedDownload returns a stream only for URLs admitted by the app's WHITELIST
 * answer. Blocked URLs are reported through onUrlBlocked without ever reaching the server. setUp
 * registers three paths on a trusted local server and answers WHITELIST with two regular
 * expressions; the tests then count server.requests to see which downloads reached the host.
 * Further cases cover partial matches, plain http, a redirect to a path not whitelisted, an
 * untrusted certificate, a null URL, and whitelist answers of the wrong type, the last two being
 * reported through onReport.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.sdk.sdkapi.ErrorDetail;
import com.selrira.midapp.ast.sdk.sdkapi.SdkApiImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;
import com.selrira.oneidlogin.injection.module.ServiceModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** getHardenedDownload with WhitelistDownloader: the app's whitelist, the platform's trust, a local HTTPS host. */
@RunWith(RobolectricTestRunner.class)
public class HardenedDownloadTest {

    private final SdkEvents events = new SdkEvents();
    private LocalHttpsServer server;
    private SdkApiImpl sdk;

    @Before
    public void setUp() throws Exception {
        SdkInterface.reset();
        server = new LocalHttpsServer();
        server.trust();
        server.on("/files/", request -> new LocalHttpsServer.Response(200, "file " + request.path));
        server.on("/other/", request -> new LocalHttpsServer.Response(200, "other"));
        // Redirects to /other/x, which no pattern admits.
        server.on("/moved", request -> new LocalHttpsServer.Response(302, "")
                .header("Location", server.url("/other/x")));
        // Escaped dots and \d+ match this server's URLs on any port; the first pattern admits
        // everything under /files/, the second only /moved itself.
        events.answer(AstConfigParameter.WHITELIST,
                Arrays.asList("https://127\\.0\\.0\\.1:\\d+/files/.*", "https://127\\.0\\.0\\.1:\\d+/moved"));
        sdk = new SdkApiImpl(RuntimeEnvironment.getApplication(), new SdkCallback(events.listener(AstSdkListener.class)));
    }

    @After
    public void tearDown() {
        // Closing also puts back the platform socket factory that trust replaced.
        server.close();
    }

    /**
     * Reads the stream to its end in 1 KB chunks, closes it, and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void aWhitelistedUrlIsDownloadedAndAnyOtherBlocked() throws Exception {
        assertEquals("file /files/terms.html", read(sdk.getHardenedDownload(new URL(server.url("/files/terms.html")))));

        URL other = new URL(server.url("/other/terms.html"));
        // The blocked URL is never requested, so the server still holds only the first download.
        assertNull(sdk.getHardenedDownload(other));
        assertEquals("onUrlBlocked[" + other + ", WHITE_LIST_ERROR]", events.next("onUrlBlocked"));
        assertEquals(1, server.requests.size());

        // the app's own whitelist, as its configuration hands it to the SDK, admits its page only
        events.answer(AstConfigParameter.WHITELIST, new ServiceModule()
                .provideConfigurationService(RuntimeEnvironment.getApplication()).getConfigurationValue(AstConfigParameter.WHITELIST));
        assertNull(sdk.getHardenedDownload(other));
        assertEquals("onUrlBlocked[" + other + ", WHITE_LIST_ERROR]", events.next("onUrlBlocked"));
        assertEquals(1, server.requests.size());
    }

    @Test
    public void whitelistMatchingTrustAndParameters() throws Exception {
        // a pattern matches the whole URL, over https only, and a redirect must lead to a whitelisted URL too
        for (String url : new String[] {server.url("/files"), server.url("/files/a").replace("https:", "http:"),
                server.url("/moved")}) {
            assertNull(sdk.getHardenedDownload(new URL(url)));
            assertEquals("onUrlBlocked[" + url + ", WHITE_LIST_ERROR]", events.next("onUrlBlocked"));
        }
        assertEquals(1, server.requests.size()); // only the redirect was asked for

        server.close(); // the platform's own trust again: a server with the local certificate is not trusted
        // This server was never trusted, so the download fails on its certificate rather than on
        // the whitelist.
        server = new LocalHttpsServer();
        server.on("/files/", request -> new LocalHttpsServer.Response(200, "file"));
        URL untrusted = new URL(server.url("/files/a"));
        assertNull(sdk.getHardenedDownload(untrusted));
        assertEquals("onUrlBlocked[" + untrusted + ", CERTIFICATE_ERROR]", events.next("onUrlBlocked"));

        // A null URL is reported through onReport with its ErrorDetail code, not through
        // onUrlBlocked.
        assertNull(sdk.getHardenedDownload(null));
        assertEquals("onReport[VIRTUALDEVICE, " + ErrorDetail.PARAM_URL_IS_NULL.code + "]", events.next("onReport"));
        // Neither a plain string nor a list holding a non-string is taken as a whitelist; each
        // gives onReport with the invalid-type code.
        for (Object wrongType : new Object[] {"https://127\\.0\\.0\\.1:\\d+/files/.*", Collections.singletonList(7)}) {
            events.answer(AstConfigParameter.WHITELIST, wrongType);
            assertNull(sdk.getHardenedDownload(untrusted));
            assertEquals("onReport[VIRTUALDEVICE, " + ErrorDetail.PARAM_INVALID_WHITELIST_TYPE.code + "]",
                    events.next("onReport"));
        }
        // None of the null or wrong-type cases raised onUrlBlocked.
        assertFalse(events.has("onUrlBlocked"));
    }
}
