package app.bridge;

import com.selrira.midapp.ast.api.AstUpdateListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;

/**
 * The update listener the SDK reports to. It wraps the app's {@link AstUpdateListener}; while a
 * macro such as the anonymous activation runs, that macro sets itself as override with
 * {@link #setListener} and receives the events instead of the app, until it clears it again.
 */
public class CallbackDelegate implements AstUpdateListener {

    /** The app's listener */
    private final AstUpdateListener appListener;

    /** Receives the events instead of {@link #appListener} while it is not null */
    private volatile AstUpdateListener listener;

    public CallbackDelegate(AstUpdateListener appListener) {
        this.appListener = appListener;
    }

    /**
     * Returns the app's listener, whatever override is set.
     */
    public AstUpdateListener getAppListener() {
        // An override can forward to the app through this method. Going through the delegate's own
        // methods would hand the event back to the override.
        return appListener;
    }

    /**
     * Sets the listener that receives the events instead of the app's listener; null gives them
     * back to the app's listener.
     */
    public void setListener(AstUpdateListener listener) {
        // The field is volatile, so events on other threads switch target as soon as it is set.
        this.listener = listener;
    }

    private AstUpdateListener target() {
        // The override is read once, so the null check and the returned value see the same
        // listener even if it changes meanwhile.
        AstUpdateListener override = this.listener;
        return override != null ? override : appListener;
    }

    @Override
    public void onUpdateInformationAvailable(AstDeviceType deviceType, AstStatus status, String url,
            String text, AstUpdateType updateType, int version) {
        // Every event goes to exactly one listener, never to both.
        target().onUpdateInformationAvailable(deviceType, status, url, text, updateType, version);
    }

    @Override
    public void onUpdateBegin(AstDeviceType deviceType, AstUpdateStatus status) {
        target().onUpdateBegin(deviceType, status);
    }

    @Override
    public void onOpenInfoUrlEnd(AstDeviceType deviceType, AstUpdateStatus status) {
        target().onOpenInfoUrlEnd(deviceType, status);
    }
}
