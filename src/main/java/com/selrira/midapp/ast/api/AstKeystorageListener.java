/*
 * Callbacks for the keystorage functions. An unchecked exception thrown from one of them is
 * reported as the KeystorageErrorCode alert named after that callback, 301 to 305.
 */
package com.selrira.midapp.ast.api;

import com.selrira.midapp.ast.api.enums.AstStatus;

/**
 * Receives the events of the keystorage functions.
 */
public interface AstKeystorageListener {

    void onPasswordIsNotSet();

    void onOpenKeystorageEnd(AstStatus status, int passwordType, int minPasswordLength);

    void onSetPasswordEnd(AstStatus status);

    void onChangePasswordEnd(AstStatus status, int retries, int passwordFlags);

    void onResetPasswordEnd(AstStatus status);
}
