package com.selrira.midapp.ast.sdk.sdkapi;

/**
 * Error codes of the SDK's Java layer, reported to the listener with {@code onReport} or to the
 * native side with an alert.
 */
public enum ErrorDetail {
    /**
     * Codes run 1 to 15 without gaps, one per constant; a new constant needs a code not yet used,
     * as nothing here checks for duplicates.
     */
    ERROR_NATIVE_LIBRARY_NOT_EXIST(1),
    ERROR_NATIVE_LIBRARY_SIGNATURE_VERIFICATION(2),
    UNEXPECTED_COMMAND_STATE_UNINITIALIZED(3),
    READ_APP_CONFIG_FAILED(4),
    PARAM_URL_IS_NULL(5),
    PARAM_INVALID_WHITELIST_TYPE(6),
    WEBVIEW_INITIALIZE_FAILED(7),
    PARAM_PROPERTY_TYPE_IS_NULL(8),
    UNKNOWN_PARAMETER_ERROR(9),
    UNSUPPORTED_SECURE_STRING_ENCODING(10),
    // Parameter checks of app.bridge.Validator, the counterparts of PARAM_PROPERTY_TYPE_IS_NULL
    PARAM_DEVICE_TYPE_IS_NULL(11),
    PARAM_SECURE_STRING_IS_NULL(12),
    PARAM_PROPERTY_OWNER_IS_NULL(13),
    PARAM_LOCATION_IS_NULL(14),
    PARAM_CONFIRMATION_IS_NULL(15);

    public final int code;

    ErrorDetail(int code) {
        this.code = code;
    }
}
