/*
 * Holds the outcome of one anonymous activation and reports it. Each status setter stores a status
 * and a matching AstMacroError built by ActivationErrors, then passes this same object to the
 * result listener. setUserName also creates the ActivationSession that revertActivation later
 * uses. The activated flag decides whether revertActivation undoes that session or simply returns
 * OK.
 */
package app.bridge;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.macro.AstMacroError;
import com.selrira.midapp.ast.api.macro.AstMacroSdk;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationResult;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationStatus;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;

public final class ActivationResult implements AnonymousActivationResult {

    /**
     * Stays false until setActivated(true); while false, revertActivation returns AstStatus.OK and
     * never touches activation.
     */
    private boolean activated = false;
    private AnonymousActivationStatus status;
    private AstMacroError error;
    private final AstMacroSdk.OnResultListener<AnonymousActivationResult> listener;
    private ActivationSession activation;
    private String userName;
    private final AnonymousActivationConfig config;
    private final AstSdk sdk;
    private final SdkCallback sdkCallback;

    public ActivationResult(final AstMacroSdk.OnResultListener<AnonymousActivationResult> listener, final AnonymousActivationConfig config,
            final AstSdk sdk, final SdkCallback sdkCallback) {
        this.listener = listener;
        this.config = config;
        this.sdk = sdk;
        this.sdkCallback = sdkCallback;
    }

    /**
     * Sets INTERNAL_ERROR with an error built from the raw component type and code. Every call
     * notifies the listener again.
     */
    public final void setErrorStatus(final int type, final int code) {
        status = AnonymousActivationStatus.INTERNAL_ERROR;
        error = ActivationErrors.fromCodes(type, code);
        listener.isFinished(this);
    }

    public final void setStatus(final AnonymousActivationStatus status) {
        this.status = status;
        // The error is derived from the status alone, so no component code is attached.
        this.error = ActivationErrors.fromStatus(status);
        this.listener.isFinished(this);
    }

    public final void setStatusWithError(final AnonymousActivationStatus status, final int type, final int code) {
        this.status = status;
        this.error = ActivationErrors.fromStatusWithCodes(status, type, code);
        this.listener.isFinished(this);
    }

    public final void setUserName(final String userName) {
        // A new session replaces any earlier one and is built from the name passed in, together
        // with the stored config, SDK and callback.
        this.activation = new ActivationSession(config, userName, sdk, sdkCallback);
        this.userName = userName;
    }

    public final void setActivated(final boolean activated) {
        this.activated = activated;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (!(obj instanceof ActivationResult)) {
            return false;
        }
        // No superclass is declared, so this is Object's identity check, and only the same
        // instance gets past it.
        if (!super.equals(obj)) {
            return false;
        }
        if (userName != null) {
            return (userName.equals(((ActivationResult) obj).userName));
        }
        return (((ActivationResult) obj).userName == null);
    }

    @Override
    public final AstMacroError getError() {
        return error;
    }

    @Override
    public final AnonymousActivationStatus getStatus() {
        return status;
    }

    @Override
    public final String getUserName() {
        return userName;
    }

    @Override
    public final boolean isSuccess() {
        return (status == AnonymousActivationStatus.OK);
    }

    @Override
    public final AstStatus revertActivation() {
        if (activated) {
            // activation is only assigned in setUserName, so a result marked activated needs a
            // prior setUserName call.
            return activation.revert();
        }
        return AstStatus.OK;
    }

    @Override
    public final String toString() {
        // This is Object's default text, and none of the fields appear in it.
        return super.toString();
    }

}
