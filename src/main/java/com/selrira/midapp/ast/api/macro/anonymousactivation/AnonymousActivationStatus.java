package com.selrira.midapp.ast.api.macro.anonymousactivation;

/**
 * Outcome of an anonymous activation.
 */
public enum AnonymousActivationStatus {
    /**
     * Has no key, so unlike AstStatus it maps to no native int.
     */
    OK,
    INTERNAL_ERROR,
    SSL_ERROR,
    /** The server issuing the anonymous users could not be reached. */
    ANONYMOUS_ACTIVATION_NOT_REACHABLE,
    BASIC_AUTHENTICATION_FAILED,
    REGISTER_APP,
    /** The SDK's own server could not be reached. */
    SSMS_NOT_REACHABLE,
    UPDATE_NECESSARY
}
