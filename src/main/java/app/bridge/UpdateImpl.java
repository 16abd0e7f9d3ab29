package app.bridge;

import com.selrira.midapp.ast.api.AstUpdate;
import com.selrira.midapp.ast.api.AstUpdateListener;
import com.selrira.midapp.ast.sdk.sdkapi.SdkApiImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;

/**
 * Handle returned by registerUpdate: the SDK, the app's update listener and the SDK's callback it
 * was registered with.
 */
public class UpdateImpl implements AstUpdate {

    private final SdkApiImpl sdk;
    private final AstUpdateListener listener;
    private final SdkCallback callback;

    public UpdateImpl(SdkApiImpl sdk, AstUpdateListener listener, SdkCallback callback) {
        this.sdk = sdk;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * The update record handed to the native side with the update handlers; it is opaque outside
     * this package.
     */
    public static Object createNativeUpdate() {
        // Each call makes a new UpdateInfo, so every native update gets its own record. Returning
        // Object lets callers outside the package hold it without naming UpdateInfo.
        return new UpdateInfo();
    }
}
