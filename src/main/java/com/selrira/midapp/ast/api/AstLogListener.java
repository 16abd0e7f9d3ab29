package com.selrira.midapp.ast.api;

import com.selrira.midapp.ast.api.enums.AstLogStatus;

/**
 * Receives the log lines of the native SDK, see {@link AstSdk#registerAppLogging}.
 */
public interface AstLogListener {

    /**
     * Called for each native log line once registerAppLogging has been given this listener.
     */
    void onReceiveLogMessage(String logLine, AstLogStatus status);
}
