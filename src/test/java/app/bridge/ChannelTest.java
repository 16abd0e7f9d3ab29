/*
 * Exercises the SDK's per-thread channel against a local HTTPS server. A channel exists only
 * between init and exit, each thread gets its own, and after closeConnection the next
 * getAstChannel returns a new one. Transfers are checked through text, which joins a response's
 * status, HTTP code and body, and through the requests the server recorded. Further cases map HTTP
 * errors, timeouts, refused connections and untrusted certificates to statuses. They also track
 * when a session cookie is sent across channels, under sharing, and across exit and init with or
 * without cookie cleaning.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.astchannel.AstChannel;
import com.selrira.midapp.ast.api.astchannel.AstHttpMethod;
import com.selrira.midapp.ast.api.astchannel.AstRequest;
import com.selrira.midapp.ast.api.astchannel.AstResponse;
import com.selrira.midapp.ast.api.enums.AstCookieCleaning;
import com.selrira.midapp.ast.sdk.sdkapi.SdkApiImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's channel (getAstChannel, ChannelImpl): one a thread, HTTPS transfers to a local server, cookies. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    private final SdkEvents events = new SdkEvents();
    /**
     * A single worker thread gives the per-thread checks a second, fixed thread distinct from the
     * test thread; tearDown shuts it down.
     */
    private final ExecutorService otherThread = Executors.newSingleThreadExecutor();
    private LocalHttpsServer server;
    private SdkApiImpl sdk;

    @Before
    public void setUp() throws Exception {
        SdkInterface.reset();
        server = new LocalHttpsServer();
        server.trust();
        sdk = new SdkApiImpl(RuntimeEnvironment.getApplication(), new SdkCallback(events.listener(AstSdkListener.class)));
    }

    @After
    public void tearDown() {
        // Undoes the enableCookieSharing(true) of the cookie test before the SDK exits.
        sdk.enableCookieSharing(false);
        sdk.exit(0);
        server.close();
        otherThread.shutdownNow();
    }

    /**
     * Formats a response as status, HTTP code and body; failed transfers give code 0 and an empty
     * body, e.g. 'CONN_FAILED 0 ' with a trailing space.
     */
    private static String text(AstResponse response) {
        return response.getStatus() + " " + response.getHttpCode() + " "
                + new String(response.getReceivedData(), StandardCharsets.UTF_8);
    }

    private AstRequest get(String path) {
        // A request with a 5-second timeout and no method, headers or data set.
        return new AstRequest.Builder(server.url(path)).timeout(5).build();
    }

    private <T> T onOtherThread(Callable<T> job) throws Exception {
        // Blocks until the job ends on the other thread; get rethrows a failure wrapped in
        // ExecutionException.
        return otherThread.submit(job).get();
    }

    @Test
    public void aThreadsChannelSendsTheRequestAndReturnsTheAnswer() throws Exception {
        server.on("/orders", request -> new LocalHttpsServer.Response(201, "created " + request.body));
        // No channel exists before init.
        assertNull(sdk.getAstChannel());
        sdk.init("de", new byte[] {31}, "app");

        AstChannel channel = sdk.getAstChannel();
        // The same thread gets the same channel back, while another thread gets a different one.
        assertSame(channel, sdk.getAstChannel());
        assertNotSame(channel, onOtherThread(sdk::getAstChannel));

        // Headers are given as 'Name: value' lines; the handler echoes the body after 'created'.
        AstResponse response = channel.transfer(new AstRequest.Builder(server.url("/orders"))
                .httpMethod(AstHttpMethod.POST).header(Arrays.asList("X-Order: 7", "Content-Type: text/plain"))
                .transferData("10 EUR".getBytes(StandardCharsets.UTF_8)).timeout(5).build());
        assertEquals("OK 201 created 10 EUR", text(response));
        LocalHttpsServer.Request received = server.requests.get(0);
        assertEquals("POST /orders 7 text/plain", received.method + " " + received.path + " "
                + received.header("X-Order") + " " + received.header("Content-Type"));

        channel.closeConnection();
        // closeConnection drops this thread's channel, so a new one is returned; after exit there
        // is none at all.
        assertNotSame(channel, sdk.getAstChannel());
        sdk.exit(0);
        assertNull(sdk.getAstChannel());
    }

    @Test
    public void failedTransfersMapToTheirStatus() throws Exception {
        server.on("/missing", request -> new LocalHttpsServer.Response(404, "no such page"));
        server.hang("/slow");
        sdk.init("de", new byte[] {31}, "app");
        AstChannel channel = sdk.getAstChannel();

        // A 404 still carries its body: the status is HTTP_ERROR, with the server's code and text.
        assertEquals("HTTP_ERROR 404 no such page", text(channel.transfer(get("/missing"))));
        // hang gives no answer until the server closes, so the 1-second timeout yields
        // CONN_TIMEOUT.
        assertEquals("CONN_TIMEOUT 0 ", text(channel.transfer(
                new AstRequest.Builder(server.url("/slow")).timeout(1).build())));
        // Nothing listens on closedPort, so the connection fails.
        assertEquals("CONN_FAILED 0 ", text(channel.transfer(new AstRequest.Builder(
                "https://127.0.0.1:" + LocalHttpsServer.closedPort() + "/").timeout(5).build())));
        server.close(); // the platform's own trust again: the server's certificate is not trusted
        // Made after close restored the platform factory, so this server is untrusted and the
        // transfer ends in SSL_ERROR.
        LocalHttpsServer untrusted = new LocalHttpsServer();
        try {
            untrusted.on("/", request -> new LocalHttpsServer.Response(200, "secret"));
            assertEquals("SSL_ERROR 0 ", text(channel.transfer(
                    new AstRequest.Builder(untrusted.url("/")).timeout(5).build())));
        } finally {
            untrusted.close();
        }

        channel.closeConnection();
        // A closed channel stays closed: a path that answered before now gives CONN_FAILED.
        assertEquals("CONN_FAILED 0 ", text(channel.transfer(get("/missing"))));
    }

    @Test
    public void cookiesAreKeptPerChannelOrSharedAndClearedByExitAndInit() throws Exception {
        // Sets the cookie to the text after '=' in the query (e.g. /login?id=a gives session=a);
        // /echo answers with the Cookie header it got, or the text null when there was none.
        server.on("/login", request -> new LocalHttpsServer.Response(200, "")
                .header("Set-Cookie", "session=" + request.path.substring(request.path.indexOf('=') + 1)));
        server.on("/echo", request -> new LocalHttpsServer.Response(200, String.valueOf(request.header("Cookie"))));
        sdk.init("de", new byte[] {31}, "app");

        sdk.getAstChannel().transfer(get("/login?id=a"));
        assertEquals("OK 200 session=a", text(sdk.getAstChannel().transfer(get("/echo"))));
        // Without sharing, the other thread's channel holds no cookie.
        assertEquals("OK 200 null", text(onOtherThread(() -> sdk.getAstChannel().transfer(get("/echo")))));

        // With sharing on, a cookie set through the test thread's channel is sent by the other
        // thread's channel.
        sdk.enableCookieSharing(true);
        sdk.getAstChannel().transfer(get("/login?id=b"));
        assertEquals("OK 200 session=b", text(onOtherThread(() -> sdk.getAstChannel().transfer(get("/echo")))));

        // Exit and init both skip cookie cleaning, so session=b survives; awaitIdle lets
        // SdkInterface settle after the exit before init runs.
        sdk.exit(0, AstCookieCleaning.WITHOUT_COOKIE_CLEANING);
        SdkInterface.awaitIdle();
        sdk.init("de", new byte[] {31}, "app", AstCookieCleaning.WITHOUT_COOKIE_CLEANING);
        assertEquals("OK 200 session=b", text(sdk.getAstChannel().transfer(get("/echo"))));

        // A plain init clears the cookies.
        sdk.init("de", new byte[] {31}, "app");
        assertEquals("OK 200 null", text(sdk.getAstChannel().transfer(get("/echo"))));
        sdk.getAstChannel().transfer(get("/login?id=c"));
        // A plain exit clears them as well: the following init without cleaning finds no
        // session=c.
        sdk.exit(0);
        sdk.init("de", new byte[] {31}, "app", AstCookieCleaning.WITHOUT_COOKIE_CLEANING);
        assertEquals("OK 200 null", text(sdk.getAstChannel().transfer(get("/echo"))));
    }
}
