/*
 * Anonymous activation entry point, declared in AstMacroSdk:
 *     void doAnonymousActivation(AnonymousActivationConfig config,
 *             AstMacroSdk.OnResultListener<AnonymousActivationResult> listener);
 */
package app.bridge;

import com.selrira.midapp.ast.api.macro.AstMacroSdk;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationResult;
import com.selrira.midapp.ast.sdk.sdkapi.SdkApiImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;

/**
 * The macros of the SDK: sequences of SDK commands run as one step on a thread of their own.
 */
public class MacroSdkImpl implements AstMacroSdk {

    private final SdkApiImpl sdk;
    private volatile SdkCallback sdkCallback;
    private volatile CallbackDelegate delegate;

    public MacroSdkImpl(SdkApiImpl sdk, SdkCallback sdkCallback) {
        this.sdk = sdk;
        this.sdkCallback = sdkCallback;
    }

    public void setListener(SdkCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    public void setUpdateListener(CallbackDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Gets a new anonymous user from the configured new-user service, activates this device for
     * it and logs it in. The SDK's events go to the activation until it is finished, the rest to
     * the app's listener as before; the result goes to the given listener.
     *
     * @throws IllegalArgumentException if the configuration, one of its values, or the listener
     *         is null
     */
    @Override
    public void doAnonymousActivation(AnonymousActivationConfig config,
            AstMacroSdk.OnResultListener<AnonymousActivationResult> listener) {
        // Both fields are read once, so the task, the callback and the delegate all use the same
        // pair even if setListener or setUpdateListener runs meanwhile.
        final SdkCallback callback = this.sdkCallback;
        final CallbackDelegate updateDelegate = this.delegate;
        AnonymousActivationTask task = new AnonymousActivationTask(listener, config, sdk, callback, updateDelegate);
        // The task must be the callback's listener before the thread starts, or early SDK events
        // would reach the app's listener instead.
        callback.setListener(task);
        // The delegate is optional. Without setUpdateListener it stays null, and only the callback
        // is redirected.
        if (updateDelegate != null) {
            updateDelegate.setListener(task);
        }
        new Thread(task, "AnonymousActivation").start();
    }
}
