package app.bridge;

/**
 * Alert codes of the keystorage handlers: the app's keystorage listener threw while handling
 * the event the name tells. Sent with the component JNI_KEYSTORAGE_LISTENER.
 */
public enum KeystorageErrorCode {
    /**
     * Codes run from 301 to 305. Keep them apart from the other listeners' alert codes, which
     * start at 311, 321 and 331.
     */
    UNCHECKED_EXCEPTION_ON_PASSWORD_IS_NOT_SET(301),
    UNCHECKED_EXCEPTION_ON_OPEN_KEYSTORAGE_END(302),
    UNCHECKED_EXCEPTION_ON_SET_PASSWORD_END(303),
    UNCHECKED_EXCEPTION_ON_CHANGE_PASSWORD_END(304),
    UNCHECKED_EXCEPTION_ON_RESET_PASSWORD_END(305);

    public final int code;

    KeystorageErrorCode(int code) {
        this.code = code;
    }
}
