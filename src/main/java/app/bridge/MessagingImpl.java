package app.bridge;

import com.selrira.midapp.ast.api.messaging.AstMessaging;
import com.selrira.midapp.ast.api.messaging.AstMessagingListener;
import com.selrira.midapp.ast.sdk.sdkapi.SdkApiImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;

/**
 * Handle returned by doRegisterMessaging: the SDK, the app's messaging listener and the SDK's
 * callback it was registered with.
 */
public class MessagingImpl implements AstMessaging {

    private final SdkApiImpl sdk;
    private final AstMessagingListener listener;
    private final SdkCallback callback;

    /**
     * Arguments are stored as given, without null checks. The final fields keep them for the
     * handle's whole life.
     */
    public MessagingImpl(SdkApiImpl sdk, AstMessagingListener listener, SdkCallback callback) {
        this.sdk = sdk;
        this.listener = listener;
        this.callback = callback;
    }
}
