package com.selrira.midapp.ast.api.macro.anonymousactivation;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.macro.AstMacroError;

/**
 * Result of an anonymous activation.
 */
public interface AnonymousActivationResult {

    AstMacroError getError();

    /**
     * An AnonymousActivationStatus, not an AstStatus; revertActivation returns the latter.
     */
    AnonymousActivationStatus getStatus();

    /** The user id the server issued, or null when none was received. */
    String getUserName();

    boolean isSuccess();

    /** Deletes the activated user again; returns OK when there was nothing to undo. */
    AstStatus revertActivation();
}
