package app.bridge;

/**
 * Alert codes of the update callbacks: the app's update listener threw while handling the event
 * the name tells. Sent with the component JNI_UPDATE_LISTENER.
 */
public enum UpdateAlert {
    /**
     * Codes run from 331 to 333. Keep them apart from the 301 to 325 codes of the other alert
     * enums.
     */
    UNCHECKED_EXCEPTION_ON_UPDATE_BEGIN(331),
    UNCHECKED_EXCEPTION_ON_OPEN_INFO_URL_END(332),
    UNCHECKED_EXCEPTION_ON_UPDATE_INFORMATION_AVAILABLE(333);

    public final int code;

    UpdateAlert(int code) {
        this.code = code;
    }
}
