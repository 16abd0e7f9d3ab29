package app.bridge;

import com.selrira.midapp.ast.api.AstKeystorage;
import com.selrira.midapp.ast.api.AstKeystorageListener;
import com.selrira.midapp.ast.sdk.sdkapi.SdkApiImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;

/**
 * Handle returned by registerKeystorage: the SDK, the app's keystorage listener and the SDK's
 * callback it was registered with.
 */
public class KeystorageImpl implements AstKeystorage {

    private final SdkApiImpl sdk;
    private final AstKeystorageListener listener;
    private final SdkCallback callback;

    /**
     * Nothing is checked: nulls are stored as given, and the final fields never change for the
     * handle's life.
     */
    public KeystorageImpl(SdkApiImpl sdk, AstKeystorageListener listener, SdkCallback callback) {
        this.sdk = sdk;
        this.listener = listener;
        this.callback = callback;
    }
}
