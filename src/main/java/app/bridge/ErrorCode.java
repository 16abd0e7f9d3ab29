package app.bridge;

/**
 * Error codes of the web view and the downloader. ({@code com.selrira.midapp.ast.sdk.sdkapi.ErrorCode}
 * is a different type, with the alert codes of the native handlers.)
 */
public enum ErrorCode {
    /**
     * The number, not the name, goes into SdkException. The downloader logs the name but throws
     * only the code, so 101 to 112 must stay distinct.
     */
    ERROR_MID_VIEW_UNRECOVERABLE_EXCEPTION(101),
    ERROR_MID_VIEW_KEY_MANAGEMENT_EXCEPTION(102),
    ERROR_MID_VIEW_KEY_STORE_EXCEPTION(103),
    ERROR_MID_VIEW_NO_SUCH_ALGORITHM_EXCEPTION(104),
    ERROR_MID_VIEW_ILLEGAL_ARGUMENT_EXCEPTION(105),
    ERROR_MID_VIEW_CLASS_NOT_FOUND_EXCEPTION(106),
    ERROR_MID_VIEW_ILLEGAL_ACCESS_EXCEPTION(107),
    ERROR_INVALID_URL_FORMAT(108),
    LOAD_URL_EXCEPTION(109),
    DOWNLOADER_URL_BLOCKED(110),
    DOWNLOADER_SSL_UNTRUSTED(111),
    DOWNLOADER_UNHANDLED_EXCEPTION(112);

    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }
}
