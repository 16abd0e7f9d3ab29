package app.bridge;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.AstUpdateListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;

/**
 * Base of an activation macro that sets itself as the SDK's listener (SdkCallback.setListener)
 * and update listener (CallbackDelegate.setListener) while it runs. Every event the macro does
 * not handle itself goes on to the app's listeners, so the app keeps getting its events: the SDK
 * events through the forwarding of SdkCallback, the update events through the delegate.
 */
public abstract class ActivationBase extends SdkCallback implements AstUpdateListener {

    /** The app's listener. */
    protected final AstSdkListener listener;
    /** The update listener the macro attaches to; it leads to the app's update listener. */
    private final CallbackDelegate delegate;

    /**
     * The app's listener also goes to SdkCallback, so SDK events this macro does not override keep
     * reaching the app.
     */
    protected ActivationBase(AstSdkListener listener, CallbackDelegate delegate) {
        super(listener);
        this.listener = listener;
        this.delegate = delegate;
    }

    @Override
    public void onUpdateInformationAvailable(AstDeviceType deviceType, AstStatus status, String url,
            String text, AstUpdateType updateType, int version) {
        // Without a delegate, update events that reach the macro are dropped.
        if (delegate != null) {
            // This goes to the app's listener, not the delegate. While this macro is the
            // delegate's override, the delegate would hand the event back here and recurse without
            // end.
            delegate.getAppListener().onUpdateInformationAvailable(deviceType, status, url, text, updateType, version);
        }
    }

    @Override
    public void onUpdateBegin(AstDeviceType deviceType, AstUpdateStatus status) {
        if (delegate != null) {
            delegate.getAppListener().onUpdateBegin(deviceType, status);
        }
    }

    @Override
    public void onOpenInfoUrlEnd(AstDeviceType deviceType, AstUpdateStatus status) {
        if (delegate != null) {
            delegate.getAppListener().onOpenInfoUrlEnd(deviceType, status);
        }
    }
}
