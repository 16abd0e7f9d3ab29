package app.bridge;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.astchannel.AstChannel;
import com.selrira.midapp.ast.api.astchannel.AstHttpMethod;
import com.selrira.midapp.ast.api.astchannel.AstRequest;
import com.selrira.midapp.ast.api.astchannel.AstResponse;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;
import com.selrira.midapp.ast.sdk.sdkapi.SdkException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * The anonymous user an activation created, so that the activation can be reverted by deleting
 * that user at the configured delete-user URL.
 */
public final class ActivationSession {

    private static final String logTag = AppLogger.tagFor(ActivationSession.class);

    private final AnonymousActivationConfig config;
    private final String userName;
    private final AstSdk sdk;
    private final SdkCallback sdkCallback;

    public ActivationSession(AnonymousActivationConfig config, String userName, AstSdk sdk, SdkCallback sdkCallback) {
        this.config = config;
        this.userName = userName;
        this.sdk = sdk;
        this.sdkCallback = sdkCallback;
    }

    /**
     * Asks the delete-user service, over this thread's channel and like the new-user request
     * (POST, basic authentication, SERVER_BUSY_TIMEOUT as timeout, none without it), to delete
     * the user; the body is {"userId": user}. Blocks until the answer.
     *
     * @return OK when the server deleted the user; NOT_REACHABLE when it could not be reached
     *         (TLS, timeout or connection failure); WRONG_CREDENTIALS when it refused the basic
     *         authentication; INVALID_USER_ID when it does not know the user; INVALID_PARAMETER
     *         for a delete-user URL that is not https; INTERNAL_ERROR otherwise
     */
    public AstStatus revert() {
        final Integer timeout;
        final byte[] body;
        try {
            // A timeout of the wrong type ends the revert with INTERNAL_ERROR before any request
            // is built.
            timeout = new ConfigReader(sdkCallback).read(Integer.class, AstConfigParameter.SERVER_BUSY_TIMEOUT);
            // For example, user "u1" gives the UTF-8 bytes of {"userId":"u1"}.
            body = new JSONObject().put("userId", userName).toString().getBytes(Charset.forName("UTF-8"));
        } catch (SdkException | JSONException e) {
            AppLogger.LOG.tag(logTag).arg("revert").cause(e).log();
            return AstStatus.INTERNAL_ERROR;
        }

        final AstRequest request;
        try {
            // Any builder failure, such as a delete-user URL that is not https, maps to
            // INVALID_PARAMETER. A missing timeout becomes 0, which means no limit.
            request = new AstRequest.Builder(config.getDeleteUserUrl().toExternalForm())
                    .basicAuth(config.getUsername(), config.getPassword())
                    .httpMethod(AstHttpMethod.POST)
                    .timeout(timeout == null ? 0 : timeout)
                    .header(Arrays.asList("Accept: application/json", "Content-Type: application/json"))
                    .transferData(body)
                    .build();
        } catch (RuntimeException e) {
            AppLogger.LOG.tag(logTag).arg("revert").cause(e).log();
            return AstStatus.INVALID_PARAMETER;
        }

        // The channel belongs to the calling thread. Without one, the revert ends with
        // INTERNAL_ERROR and no request is sent.
        final AstChannel channel = sdk.getAstChannel();
        if (channel == null) {
            return AstStatus.INTERNAL_ERROR;
        }
        final AstResponse response = channel.transfer(request);
        // Only the transfer status and HTTP code are logged, never the body or the credentials.
        AppLogger.LOG.tag(logTag).arg("revert").arg(response.getStatus()).arg(response.getHttpCode()).log();
        // Transport failures carry HTTP code 0, so they are matched by status before the code is
        // looked at.
        switch (response.getStatus()) {
            case OK:
                return AstStatus.OK;
            case SSL_ERROR:
            case CONN_TIMEOUT:
            case CONN_FAILED:
                return AstStatus.NOT_REACHABLE;
            // Other statuses, HTTP_ERROR among them, are told apart by the HTTP code. Any code but
            // 401 or 404 gives INTERNAL_ERROR.
            default:
                if (response.getHttpCode() == 401) {
                    return AstStatus.WRONG_CREDENTIALS;
                }
                if (response.getHttpCode() == 404) {
                    return AstStatus.INVALID_USER_ID;
                }
                return AstStatus.INTERNAL_ERROR;
        }
    }
}
