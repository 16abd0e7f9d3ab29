/*
 * Runs an anonymous activation as a Runnable. It POSTs to the configured new-user URL with basic
 * authentication, reads a userId and activationCode from the JSON reply, and asks the SDK to
 * activate a virtual device with them. Before calling doActivation, run() makes this task the
 * listener on sdkCallback and on the optional delegate, so the SDK's answers arrive in the
 * callbacks below. Callbacks that end the flow detach those listeners and report through
 * resultHandler, which hands the outcome to the caller's listener. A successful login also marks
 * the result as activated so that it can be reverted.
 */
package app.bridge;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.astchannel.AstChannel;
import com.selrira.midapp.ast.api.astchannel.AstHttpMethod;
import com.selrira.midapp.ast.api.astchannel.AstRequest;
import com.selrira.midapp.ast.api.astchannel.AstResponse;
import com.selrira.midapp.ast.api.astchannel.AstTransferStatus;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstConnectionState;
import com.selrira.midapp.ast.api.enums.AstContextType;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstInformationKey;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;
import com.selrira.midapp.ast.api.macro.AstMacroSdk;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationResult;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationStatus;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;
import com.selrira.midapp.ast.sdk.sdkapi.SdkException;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AnonymousActivationTask extends ActivationBase implements Runnable {

    private static final String logTag = AppLogger.tagFor(AnonymousActivationTask.class);
    private final AstSdk sdk;
    private final SdkCallback sdkCallback;
    private final CallbackDelegate delegate;
    private final AnonymousActivationConfig config;
    /**
     * Created last in the constructor, only after every argument check has passed.
     */
    private final ActivationResult resultHandler;
    /**
     * Set by run() from requestCredentials(). onLoginBegin reads it again to log in with the same
     * code and user id, and treats null as an error.
     */
    private Credentials credentials;

    public AnonymousActivationTask(
            AstMacroSdk.OnResultListener<AnonymousActivationResult> callback, AnonymousActivationConfig config, final AstSdk sdk,
            SdkCallback sdkCallback, CallbackDelegate delegate) {
        // sdkCallback is dereferenced here, before any argument check, so it must not be null.
        super(sdkCallback.getAppListener(), delegate);
        this.sdk = sdk;
        this.config = config;
        this.sdkCallback = sdkCallback;
        this.delegate = delegate;

        // Missing values are rejected up front, so later code reads the URL, user name and
        // password without null checks.
        if (this.config == null) {
            throw new IllegalArgumentException("AnonymousActivationConfig may not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("AstMacroSdk.OnResultListener may not be null.");
        }
        if (this.config.getNewUserUrl() == null) {
            throw new IllegalArgumentException("NewUserUrl may not be null.");
        }
        if (this.config.getDeleteUserUrl() == null) {
            throw new IllegalArgumentException("DeleteUserUrl may not be null.");
        }
        if (this.config.getUsername() == null) {
            throw new IllegalArgumentException("Basic authentication User ID may not be null.");
        }
        if (this.config.getPassword() == null) {
            throw new IllegalArgumentException("Basic authentication Password may not be null.");
        }

        this.resultHandler = new ActivationResult(callback, this.config, sdk, sdkCallback);
    }

    /**
     * Returns null on every failure path, and run() stops on null. Every failure path has already
     * reported its error through resultHandler before returning, except a failure while the
     * transfer status is evaluated, which is thrown for run() to report.
     */
    private Credentials requestCredentials() {
        if (this.config == null) {
            AppLogger.LOG.tag(logTag).message(10337).log();
            resultHandler
                    .setErrorStatus(ComponentType.ANONYMOUS_ACTIVATION.getId(),
                                    ActivationErrorCode.ANONYMOUS_ACTIVATION_CONFIG_NULL.code
                                   );
            return null;
        }
        final AstRequest.Builder builder = new AstRequest.Builder(this.config.getNewUserUrl().toExternalForm());

        int timeout;
        try {
            // The request timeout comes from the SERVER_BUSY_TIMEOUT setting. A read failure is
            // reported with the exception's own type and code.
            timeout = new ConfigReader(listener).read(Integer.class, AstConfigParameter.SERVER_BUSY_TIMEOUT);
        } catch (final SdkException ex) {
            resultHandler.setErrorStatus(ex.type, ex.code);
            return null;
        }

        // The request is a POST with basic authentication from the config, plus an Accept header
        // asking for JSON.
        builder.basicAuth(this.config.getUsername(), this.config.getPassword()).httpMethod(AstHttpMethod.POST).timeout(timeout);
        builder.header(Arrays.asList("Accept: application/json"));

        final AstRequest astRequest = builder.build();

        final AstChannel astChannel = sdk.getAstChannel();

        if (astChannel == null) {
            resultHandler
                    .setErrorStatus(ComponentType.ANONYMOUS_ACTIVATION.getId(),
                                    ActivationErrorCode.ANONYMOUS_ACTIVATION_CHANNEL_NULL.code
                                   );
            AppLogger.LOG.tag(logTag).message(10338).log();
            return null;
        }

        final AstResponse astResponse = astChannel.transfer(astRequest);

        try {
            // Every status other than OK ends with null; the branches below only choose what gets
            // reported.
            if (astResponse.getStatus() != AstTransferStatus.OK) {
                AppLogger.LOG.tag(logTag).message(10339).arg(astResponse.getStatus()).log();
                if (astResponse.getStatus() == AstTransferStatus.SSL_ERROR) {
                    resultHandler.setStatus(AnonymousActivationStatus.SSL_ERROR);
                } else if (astResponse.getStatus() == AstTransferStatus.CONN_TIMEOUT || astResponse.getStatus() == AstTransferStatus.CONN_FAILED) {
                    resultHandler.setStatus(AnonymousActivationStatus.ANONYMOUS_ACTIVATION_NOT_REACHABLE);
                } else if (astResponse.getHttpCode() == 401) {
                    resultHandler.setStatus(AnonymousActivationStatus.BASIC_AUTHENTICATION_FAILED);
                } else {
                    // A null status has no ordinal, so it is reported with the base code alone.
                    if (astResponse.getStatus() == null) {
                        AppLogger.LOG.tag(logTag).message(10340).log();
                        resultHandler.setErrorStatus(ComponentType.ANONYMOUS_ACTIVATION.getId(),
                                ActivationErrorCode.ANONYMOUS_ACTIVATION_AST_CHANNEL_STATE_NOT_OK.code);
                        return null;
                    }
                    // The code is offset by the status ordinal; for example, a status with ordinal
                    // 4 gives the base code plus 4. Reordering AstTransferStatus therefore changes
                    // these codes.
                    final int errCode =
                            ActivationErrorCode.ANONYMOUS_ACTIVATION_AST_CHANNEL_STATE_NOT_OK.code + astResponse.getStatus().ordinal();
                    resultHandler.setErrorStatus(ComponentType.ANONYMOUS_ACTIVATION.getId(), errCode);
                    return null;
                }
                return null;
            }
        } catch (final Exception ex) {
            AppLogger.LOG.tag(logTag).message(10342).cause(ex).log();
            // run() reports it; the body of a failed transfer is not read
            throw ex;
        }

        final JSONObject jsonObj;
        try {
            // new String uses the platform default charset. A body that is missing or not a JSON
            // object lands in the catch below.
            jsonObj = new JSONObject(new String(astResponse.getReceivedData()));
        } catch (final Exception ex) {
            AppLogger.LOG.tag(logTag).message(10343).cause(ex).log();
            resultHandler
                    .setErrorStatus(ComponentType.ANONYMOUS_ACTIVATION.getId(),
                                    ActivationErrorCode.ANONYMOUS_ACTIVATION_JSON_EXCEPTION.code
                                   );
            return null;
        }

        final String userId;
        try {
            // getString throws when the key is absent, which gives each missing field its own
            // error code.
            userId = jsonObj.getString("userId");
        } catch (final Exception ex) {
            AppLogger.LOG.tag(logTag).message(10344).cause(ex).log();
            resultHandler
                    .setErrorStatus(ComponentType.ANONYMOUS_ACTIVATION.getId(),
                                    ActivationErrorCode.ANONYMOUS_ACTIVATION_JSON_EXCEPTION_USER_ID_NOT_FOUND.code
                                   );
            return null;
        }

        final char[] activationCode;
        try {
            // The activation code is kept as a char array inside Credentials.
            activationCode = jsonObj.getString("activationCode").toCharArray();
        } catch (final Exception ex) {
            AppLogger.LOG.tag(logTag).message(10345).cause(ex).log();
            resultHandler
                    .setErrorStatus(ComponentType.ANONYMOUS_ACTIVATION.getId(),
                                    ActivationErrorCode.ANONYMOUS_ACTIVATION_JSON_EXCEPTION_ACTIVATION_CODE_NOT_FOUND.code
                                   );
            return null;
        }

        return new Credentials(activationCode, userId);
    }

    /**
     * Detaches this task from both listeners before forwarding, so further callbacks go to
     * whatever sdkCallback sets up.
     */
    @Override
    public void onActivationBegin(AstDeviceType type) {
        sdkCallback.setListener(null);
        if (delegate != null) {
            delegate.setListener(null);
        }

        sdkCallback.onActivationBegin(type);
    }

    /**
     * Maps an SDK failure status to the status reported to the caller. REGISTER_APP and
     * UNKNOWN_VERSION both become REGISTER_APP, NOT_REACHABLE becomes SSMS_NOT_REACHABLE,
     * UPDATE_NECESSARY is kept, and any other value becomes INTERNAL_ERROR.
     */
    private static AnonymousActivationStatus toActivationStatus(AstStatus status) {
        AnonymousActivationStatus activationStatus;
        switch (status) {
            case REGISTER_APP:
                activationStatus = AnonymousActivationStatus.REGISTER_APP;
                break;
            case UNKNOWN_VERSION:
                activationStatus = AnonymousActivationStatus.REGISTER_APP;
                break;
            case NOT_REACHABLE:
                activationStatus = AnonymousActivationStatus.SSMS_NOT_REACHABLE;
                break;
            case UPDATE_NECESSARY:
                activationStatus = AnonymousActivationStatus.UPDATE_NECESSARY;
                break;
            default:
                activationStatus = AnonymousActivationStatus.INTERNAL_ERROR;
                break;
        }
        return activationStatus;
    }

    @Override
    public void onActivationEnd(AstDeviceType type, AstStatus status) {
        AppLogger.LOG.tag(logTag).message(10348).arg(status).log();
        // OK and UPDATE_AVAILABLE report nothing and leave the listeners attached, so later
        // callbacks still reach this task.
        if (status == AstStatus.OK || status == AstStatus.UPDATE_AVAILABLE) {
            return;
        }
        AppLogger.LOG.tag(logTag).message(10349).arg(status).log();
        sdkCallback.setListener(null);
        // On UPDATE_NECESSARY the delegate keeps this task as its listener, so
        // onUpdateInformationAvailable can still forward the update details.
        if (status != AstStatus.UPDATE_NECESSARY) {
            if (delegate != null) {
                delegate.setListener(null);
            }
        }

        // Every activation failure carries the ANONYMOUS_ACTIVATION_FAILED code, so only the
        // mapped status tells the failures apart.
        resultHandler
                .setStatusWithError(toActivationStatus(status),
                                    ComponentType.ANONYMOUS_ACTIVATION.getId(),
                                    ActivationErrorCode.ANONYMOUS_ACTIVATION_FAILED.code
                                   );
    }

    @Override
    public void onAlert(AstDeviceType type, int errorType, int errorCode) {
        AppLogger.LOG.tag(logTag).message(10357).arg(type).message(10358).arg(errorType).message(10359).arg(errorCode).log();
        sdkCallback.setListener(null);
        if (delegate != null) {
            delegate.setListener(null);
        }

        // Alert type 500 with code 25 restarts the SDK and reports REGISTER_APP instead of
        // forwarding the alert.
        if (errorType == 500 && errorCode == 25) {
            // Locale, version and app name are read before exit so that init can be called again
            // with the same values.
            final String locale = sdk.getInformation().getClientInformation().getLocale();
            final byte[] version = sdk.getInformation().getClientInformation().getVersion();
            final String appName = sdk.getInformation().getClientInformation().getAppName();

            sdk.exit(0);

            sdk.init(locale, version, appName);

            // The result is marked not activated before it is reported, so revertActivation
            // returns OK without reverting.
            resultHandler.setActivated(false);
            resultHandler.setStatus(AnonymousActivationStatus.REGISTER_APP);
        } else {
            // Other alerts go to sdkCallback, and no result is reported from here.
            sdkCallback.onAlert(type, errorType, errorCode);
        }
    }

    @Override
    public void onCertificateDataAvailable(AstDeviceType type, byte[] certificateData) {
        AppLogger.LOG.tag(logTag).message(10355).log();
        // Ignore
    }

    @Override
    public void onInformationAvailable(AstContextType type, AstInformationKey key, Object value) {
        AppLogger.LOG.tag(logTag).message(10353).arg(key.toString()).log();
        // Ignore
    }

    @Override
    public void onLoginBegin(AstDeviceType type, List<String> mechList) {
        AppLogger.LOG.tag(logTag).message(10350).log();
        // Without credentials from run() there is nothing to log in with, so the flow ends with an
        // error.
        if (credentials == null) {
            AppLogger.LOG.tag(logTag).message(10351).log();
            sdkCallback.setListener(null);
            if (delegate != null) {
                delegate.setListener(null);
            }
            this.resultHandler
                    .setStatusWithError(AnonymousActivationStatus.INTERNAL_ERROR,
                                        ComponentType.ANONYMOUS_ACTIVATION.getId(),
                                        ActivationErrorCode.ANONYMOUS_ACTIVATION_ON_LOGIN_BEGIN_INVALID_PARAMETER.code
                                       );
            return;
        }
        if (delegate != null) {
            // onActivationBegin cleared the delegate's listener, so it is set back to this task
            // before login.
            delegate.setListener(this);
        }
        // Login uses the same activation code and user id that were fetched in requestCredentials.
        sdk.doLogin(type, credentials.getCode(), credentials.getUserId());
    }

    @Override
    public void onLoginEnd(AstDeviceType type, AstStatus status, String certFormat, String keystorage, int pwdFlags,
            int loginAttempts) {
        AppLogger.LOG.tag(logTag).message(10352).arg(status).log();
        // sdkCallback is detached on every login outcome.
        sdkCallback.setListener(null);
        if (status == AstStatus.OK || status == AstStatus.UPDATE_AVAILABLE) {
            // The result is marked activated before OK is reported, so a listener that calls
            // revertActivation from isFinished already sees the flag set.
            resultHandler.setActivated(true);
            // On UPDATE_AVAILABLE the delegate stays attached until onUpdateInformationAvailable
            // detaches it.
            if (status == AstStatus.OK && delegate != null) {
                delegate.setListener(null);
            }
            resultHandler.setStatus(AnonymousActivationStatus.OK);
            return;
        }

        if (status != AstStatus.UPDATE_NECESSARY) {
            if (delegate != null) {
                delegate.setListener(null);
            }
        }

        // A failed login clears the flag, so revertActivation does nothing, and the failure is
        // reported with the LOGIN_FAILED code.
        resultHandler.setActivated(false);
        resultHandler
                .setStatusWithError(toActivationStatus(status),
                                    ComponentType.ANONYMOUS_ACTIVATION.getId(),
                                    ActivationErrorCode.ANONYMOUS_ACTIVATION_LOGIN_FAILED.code
                                   );
    }

    @Override
    public void onServerConnection(AstDeviceType type, AstConnectionState state) {
        AppLogger.LOG.tag(logTag).message(10354).arg(state.toString()).log();
        // Ignore
    }

    @Override
    public void onUpdateInformationAvailable(AstDeviceType type, AstStatus status, String infoUrl, String downloadUrl,
            AstUpdateType updateType, int majorVersion) {
        AppLogger.LOG.tag(logTag).message(10356).arg(status.toString()).log();
        // Without a delegate, update notices are ignored. With one, UPDATE_AVAILABLE only detaches
        // it, while UPDATE_NECESSARY detaches it and also passes the details on.
        if (delegate != null) {
            if (status == AstStatus.UPDATE_AVAILABLE) {
                delegate.setListener(null);
            } else if (status == AstStatus.UPDATE_NECESSARY) {
                delegate.setListener(null);
                delegate.onUpdateInformationAvailable(type, status, infoUrl, downloadUrl, updateType, majorVersion);
            }
        }
    }

    @Override
    public void run() {
        AppLogger.LOG.tag(logTag).message(10346).log();
        try {
            // null means the failure has already been reported or nothing could be read, so run()
            // just stops.
            this.credentials = requestCredentials();
            if (this.credentials == null) {
                return;
            }
            // The ActivationSession is created before activation starts, so a later
            // revertActivation has a session to revert.
            this.resultHandler.setUserName(this.credentials.getUserId());

            // Listeners are attached before doActivation so that callbacks issued during that call
            // reach this task.
            this.sdkCallback.setListener(this);
            if (this.delegate != null) {
                this.delegate.setListener(this);
            }

            this.sdk.doActivation(AstDeviceType.VIRTUALDEVICE, credentials.getCode(), credentials.getUserId(), credentials.getSecret());
        } catch (final Throwable th) {
            AppLogger.LOG.tag(logTag).message(10347).cause(th).log();
            sdkCallback.setListener(null);
            if (delegate != null) {
                delegate.setListener(null);
            }
            resultHandler
                    .setErrorStatus(ComponentType.ANONYMOUS_ACTIVATION.getId(),
                                    ActivationErrorCode.ANONYMOUS_ACTIVATION_RUN_FAILED.code
                                   );
        }
    }

}
