package app.bridge;

/**
 * Alert codes of the offline-functions callbacks: the app's offline-functions listener threw
 * while handling the event the name tells. Sent with the component JNI_OFFLINE_FUNCTIONS_LISTENER.
 */
public enum OfflineFunctionsAlert {
    /**
     * Every listener event has its own code from 321 to 325, so a PIN begin and a PIN end are
     * reported apart.
     */
    UNCHECKED_EXCEPTION_ON_PROVIDE_PIN_BEGIN(321),
    UNCHECKED_EXCEPTION_ON_PROVIDE_PIN_END(322),
    UNCHECKED_EXCEPTION_ON_GENERATE_OTP_END(323),
    UNCHECKED_EXCEPTION_ON_GENERATE_SECURE_SEQUENCE_END(324),
    UNCHECKED_EXCEPTION_ON_GET_RE_SYNCHRONIZATION_DATA_END(325);

    public final int code;

    OfflineFunctionsAlert(int code) {
        this.code = code;
    }
}
