package com.selrira.midapp.ast.api.macro;

import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationResult;

/**
 * Sequences of SDK commands run as one step, see {@code AstSdk.getMacroSdk()}.
 */
public interface AstMacroSdk {

    /**
     * Gets a new user from the configured new-user service, activates this device for it and
     * logs it in. The result goes to the given listener.
     */
    void doAnonymousActivation(AnonymousActivationConfig config,
            OnResultListener<AnonymousActivationResult> listener);

    /**
     * Receives the result of a macro once it is finished.
     *
     * @param <T> type of the result
     */
    interface OnResultListener<T> {

        /**
         * Gets the macro's result once it is finished; for the anonymous activation, isSuccess,
         * getStatus and getError tell how it ended.
         */
        void isFinished(T result);
    }
}
