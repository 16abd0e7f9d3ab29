/*
 * Callbacks for the offline functions. An unchecked exception thrown from one of them is reported
 * with the component JNI_OFFLINE_FUNCTIONS_LISTENER, as the OfflineFunctionsAlert named after that
 * callback, 321 to 325.
 */
package com.selrira.midapp.ast.api;

import com.selrira.midapp.ast.api.enums.AstStatus;

/**
 * Receives the events of the offline functions.
 */
public interface AstOfflineFunctionsListener {

    void onProvidePinBegin();

    void onProvidePinEnd(AstStatus status, int pinInfo, int pinFlags);

    void onGenerateOtpEnd(AstStatus status, String otp);

    void onGenerateSecureSequenceEnd(AstStatus status, byte[] secureSequence);

    void onGetReSynchronizationDataEnd(AstStatus status, String challengeResponse, int size);
}
