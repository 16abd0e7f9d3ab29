package com.selrira.midapp.ast.api.enums;

/**
 * Whether init and exit clear the cookies of the SDK's connections.
 */
public enum AstCookieCleaning {
    /**
     * Unlike the keyed enums here, it carries no native int.
     */
    WITH_COOKIE_CLEANING,
    WITHOUT_COOKIE_CLEANING
}
