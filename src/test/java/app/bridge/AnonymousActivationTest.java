/*
 * Drives the SDK's anonymous activation macro against a local HTTPS server. Handlers registered
 * per path answer for the new-user and delete services. Each activate call waits on a queue for
 * the callback's result, and the assertions check both the result's status and error text and what
 * the server received. Every test starts from a reset SdkInterface, a freshly trusted server and a
 * new SdkApiImpl whose listener records its events in SdkEvents. The cases cover one successful
 * activation with login and revert, then each failure path the service or the activation produces.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationResult;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationStatus;
import com.selrira.midapp.ast.sdk.sdkapi.SdkApiImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The anonymous activation macro (getMacroSdk().doAnonymousActivation): a local HTTPS stand-in for the new-user
 * service issues a user id and activation code (and tells the back office of the native stand-in, as the real
 * service would), the macro activates and logs in through the SDK, and revertActivation deletes the user again.
 */
@RunWith(RobolectricTestRunner.class)
public class AnonymousActivationTest {

    /**
     * Value every request from the macro must carry; it is built from the same user name and
     * password that config hands to AnonymousActivationConfig, so handlers can reject any request
     * whose basic authentication differs.
     */
    private static final String AUTHORIZATION =
            "Basic " + Base64.encodeToString("macro:s3cret".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

    private final SdkEvents events = new SdkEvents();
    /**
     * Thread-safe hand-off for the macro's callback (results::add); activate polls it, so each
     * call to activate consumes one result.
     */
    private final BlockingQueue<AnonymousActivationResult> results = new LinkedBlockingQueue<>();
    private LocalHttpsServer server;
    private SdkApiImpl sdk;
    /**
     * Counter shared by newUser and failure: newUser numbers issued users from it and failure
     * numbers fresh paths from it, so within a test no user id or path is reused.
     */
    private int users;
    /**
     * The result most recently returned by activate, kept so a test can reach a result that was
     * produced inside failure.
     */
    private AnonymousActivationResult last;

    @Before
    public void setUp() throws Exception {
        // Clears state held in SdkInterface before a new server and SDK are made for this test.
        SdkInterface.reset();
        server = new LocalHttpsServer();
        // Installs the trust before the SDK is created, so the HTTPS calls it makes accept this
        // server's certificate.
        server.trust();
        // The listener answers this configuration parameter with 5 whenever the SDK asks for it.
        events.answer(AstConfigParameter.SERVER_BUSY_TIMEOUT, 5);
        sdk = new SdkApiImpl(RuntimeEnvironment.getApplication(), new SdkCallback(events.listener(AstSdkListener.class)));
    }

    @After
    public void tearDown() {
        // The SDK exits before the server closes; closing also puts back the platform's default
        // socket factory that trust replaced.
        sdk.exit(0);
        server.close();
    }

    /** The new-user service: checks the basic authentication, issues a user with a code the back office knows. */
    private LocalHttpsServer.Response newUser(LocalHttpsServer.Request request) {
        // A missing or different Authorization header gets 401 with an empty body.
        if (!AUTHORIZATION.equals(request.header("Authorization"))) {
            return new LocalHttpsServer.Response(401, "");
        }
        // Pre-increment makes the first user anon-1 with code 40000001, and a second call anon-2
        // with 40000002.
        String userId = "anon-" + (++users);
        String code = String.valueOf(40000000 + users);
        // Registers the pair with SdkInterface before the answer goes out, so the later activation
        // with this code can succeed; a code never registered makes the activation fail, as the
        // anon-y case shows.
        SdkInterface.issueActivationCode(userId, code);
        return new LocalHttpsServer.Response(200, "{\"userId\":\"" + userId + "\",\"activationCode\":\"" + code + "\"}");
    }

    /**
     * Both URLs point at this test's server; only the new-user path varies, and the delete path is
     * always /users/delete.
     */
    private AnonymousActivationConfig config(String newUserPath) throws Exception {
        return new AnonymousActivationConfig(new URL(server.url(newUserPath)), new URL(server.url("/users/delete")),
                "macro", "s3cret".toCharArray());
    }

    private AnonymousActivationResult activate(AnonymousActivationConfig config) throws Exception {
        // Starts the macro, whose result arrives through the callback; poll waits up to 20
        // seconds, and a missing result fails the test instead of hanging it.
        sdk.getMacroSdk().doAnonymousActivation(config, results::add);
        AnonymousActivationResult result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull("no result", result);
        last = result;
        return result;
    }

    /**
     * Registers the handler on a path not used so far (e.g. /failing/1, then /failing/2), runs one
     * activation against it, and returns status and error joined by a space, so each failure case
     * is a single string comparison.
     */
    private String failure(Function<LocalHttpsServer.Request, LocalHttpsServer.Response> service) throws Exception {
        server.on("/failing/" + (++users), service);
        AnonymousActivationResult result = activate(config("/failing/" + users));
        return result.getStatus() + " " + result.getError();
    }

    @Test
    public void aNewUserIsActivatedAndLoggedInAndRevertedAtTheService() throws Exception {
        server.on("/users/new", this::newUser);
        // Delete answers 200 only when the basic authentication matches, otherwise 401.
        server.on("/users/delete", request -> new LocalHttpsServer.Response(
                AUTHORIZATION.equals(request.header("Authorization")) ? 200 : 401, "{}"));
        sdk.init("de", new byte[] {31}, "app");
        // Waits for and takes the onActivationBegin event that follows init, so later checks see
        // only newer events.
        events.next("onActivationBegin");

        AnonymousActivationResult result = activate(config("/users/new"));
        assertEquals(AnonymousActivationStatus.OK, result.getStatus());
        assertTrue(result.isSuccess());
        assertNull(result.getError());
        assertEquals("anon-1", result.getUserName());
        // The first recorded request is the new-user call, sent as a POST that asks for JSON.
        assertEquals("POST application/json", server.requests.get(0).method + " " + server.requests.get(0).header("Accept"));
        // the activation's events went to the macro, not to the app
        assertFalse(events.has("onActivationEnd") || events.has("onLoginBegin") || events.has("onLoginEnd"));

        // After exit and a new init, the activated user is offered for login, as the onLoginBegin
        // event naming anon-1 shows.
        sdk.exit(0);
        sdk.init("de", new byte[] {31}, "app");
        assertEquals("onLoginBegin[VIRTUALDEVICE, [anon-1]]", events.next("onLoginBegin"));

        // Reverting calls the delete service; the second recorded request is that call, carrying
        // the user id in its JSON body.
        assertEquals(AstStatus.OK, result.revertActivation());
        assertEquals("/users/delete anon-1", server.requests.get(1).path + " "
                + new JSONObject(server.requests.get(1).body).getString("userId"));
    }

    @Test
    public void failuresOfTheServiceAndOfTheActivationAreReported() throws Exception {
        // Run before init, while getAstChannel still returns null (see ChannelTest), the
        // activation ends in an internal error.
        assertEquals("INTERNAL_ERROR anonymous activation failed: INTERNAL_ERROR (type 609, code 402)",
                failure(this::newUser)); // no channel before init
        sdk.init("de", new byte[] {31}, "app");

        // The service's answers map to distinct results: a 401 gives BASIC_AUTHENTICATION_FAILED
        // with type and code 0, while a server error, a non-JSON body, and JSON lacking userId or
        // activationCode each give INTERNAL_ERROR with its own code.
        assertEquals("BASIC_AUTHENTICATION_FAILED anonymous activation failed: BASIC_AUTHENTICATION_FAILED (type 0, code 0)",
                failure(request -> new LocalHttpsServer.Response(401, "")));
        assertEquals("INTERNAL_ERROR anonymous activation failed: INTERNAL_ERROR (type 609, code 414)",
                failure(request -> new LocalHttpsServer.Response(500, "")));
        assertEquals("INTERNAL_ERROR anonymous activation failed: INTERNAL_ERROR (type 609, code 420)",
                failure(request -> new LocalHttpsServer.Response(200, "<html/>")));
        assertEquals("INTERNAL_ERROR anonymous activation failed: INTERNAL_ERROR (type 609, code 421)",
                failure(request -> new LocalHttpsServer.Response(200, "{\"activationCode\":\"1\"}")));
        assertEquals("INTERNAL_ERROR anonymous activation failed: INTERNAL_ERROR (type 609, code 422)",
                failure(request -> new LocalHttpsServer.Response(200, "{\"userId\":\"anon-x\"}")));
        // a code the back office never issued: the activation itself fails
        assertEquals("INTERNAL_ERROR anonymous activation failed: INTERNAL_ERROR (type 609, code 423)",
                failure(request -> new LocalHttpsServer.Response(200, "{\"userId\":\"anon-y\",\"activationCode\":\"1\"}")));
        // last now holds the result of the anon-y case, the final activate run inside failure.
        AnonymousActivationResult named = last;

        // The new-user URL points at a port where nothing listens, so the connection cannot be
        // made.
        AnonymousActivationResult unreachable = activate(new AnonymousActivationConfig(
                new URL("https://127.0.0.1:" + LocalHttpsServer.closedPort() + "/users/new"),
                new URL(server.url("/users/delete")), "macro", "s3cret".toCharArray()));
        assertEquals(AnonymousActivationStatus.ANONYMOUS_ACTIVATION_NOT_REACHABLE, unreachable.getStatus());
        // Reverting a result whose activation never happened still reports OK.
        assertEquals(AstStatus.OK, unreachable.revertActivation()); // nothing was activated
        assertNotEquals(named, unreachable); // a result equals itself only

        server.close(); // the platform's own trust again: a service with the local certificate is not trusted
        server = new LocalHttpsServer();
        // This new server was never trusted, so its certificate fails the platform's check and the
        // macro reports SSL_ERROR.
        assertEquals("SSL_ERROR anonymous activation failed: SSL_ERROR (type 0, code 0)", failure(this::newUser));
    }
}
