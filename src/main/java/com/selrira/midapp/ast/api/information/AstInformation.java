package com.selrira.midapp.ast.api.information;

/**
 * Information the SDK keeps about the app and the session, see {@code AstSdk.getInformation()}.
 */
public interface AstInformation {

    /** Returns the values the app passed to the last successful init. */
    AstClientInformation getClientInformation();
}
