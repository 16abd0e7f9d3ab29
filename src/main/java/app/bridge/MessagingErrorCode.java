package app.bridge;

/**
 * Alert codes of the messaging handlers: the app's messaging listener threw while handling the
 * event the name tells. Sent with the component JNI_MESSAGING_LISTENER.
 */
public enum MessagingErrorCode {
    /**
     * Codes run from 311 to 315, clear of the other alert enums' ranges at 301, 321 and 331.
     */
    UNCHECKED_EXCEPTION_ON_CREATE_IDENTITY_END(311),
    UNCHECKED_EXCEPTION_ON_DELETE_IDENTITY_END(312),
    UNCHECKED_EXCEPTION_ON_EXPORT_IDENTITY_END(313),
    UNCHECKED_EXCEPTION_ON_GET_CERTIFICATES_END(314),
    UNCHECKED_EXCEPTION_ON_IMPORT_END(315);

    public final int code;

    MessagingErrorCode(int code) {
        this.code = code;
    }
}
