package app.bridge;

/**
 * Error codes of the anonymous activation, reported with the component ANONYMOUS_ACTIVATION.
 */
public enum ActivationErrorCode {
    ANONYMOUS_ACTIVATION_CONFIG_NULL(401),
    ANONYMOUS_ACTIVATION_CHANNEL_NULL(402),
    // the ordinal of the channel's transfer status is added to this code, so 410 to 419 belong
    // to it
    ANONYMOUS_ACTIVATION_AST_CHANNEL_STATE_NOT_OK(410),
    /**
     * This code starts right after 410 to 419, so a transfer status ordinal of 10 or more would
     * reach it.
     */
    ANONYMOUS_ACTIVATION_JSON_EXCEPTION(420),
    ANONYMOUS_ACTIVATION_JSON_EXCEPTION_USER_ID_NOT_FOUND(421),
    ANONYMOUS_ACTIVATION_JSON_EXCEPTION_ACTIVATION_CODE_NOT_FOUND(422),
    ANONYMOUS_ACTIVATION_FAILED(423),
    ANONYMOUS_ACTIVATION_ON_LOGIN_BEGIN_INVALID_PARAMETER(424),
    ANONYMOUS_ACTIVATION_LOGIN_FAILED(425),
    ANONYMOUS_ACTIVATION_RUN_FAILED(426);

    /**
     * This is reported as the code, with 609 of ComponentType.ANONYMOUS_ACTIVATION as the type.
     */
    public final int code;

    ActivationErrorCode(int code) {
        this.code = code;
    }
}
