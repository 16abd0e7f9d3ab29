package app.bridge;

import com.selrira.midapp.ast.api.AstOfflineFunctions;
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener;
import com.selrira.midapp.ast.sdk.sdkapi.SdkApiImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;

/**
 * Handle returned by doRegisterOfflineFunctions: the SDK, the app's offline-functions listener
 * and the SDK's callback it was registered with.
 */
public class OfflineFunctionsImpl implements AstOfflineFunctions {

    private final SdkApiImpl sdk;
    private final AstOfflineFunctionsListener listener;
    private final SdkCallback callback;

    /**
     * Nothing is checked or copied: a null listener or callback is stored as is, and the fields
     * never change after construction.
     */
    public OfflineFunctionsImpl(SdkApiImpl sdk, AstOfflineFunctionsListener listener, SdkCallback callback) {
        this.sdk = sdk;
        this.listener = listener;
        this.callback = callback;
    }
}
