package com.selrira.midapp.ast.api.astchannel;

/**
 * Outcome of an {@link AstChannel#transfer(AstRequest)}. The order is part of the error codes
 * built from {@code ordinal()}, so new constants go at the end.
 */
public enum AstTransferStatus {
    /**
     * Ordinals run from OK at 0 to HTTP_ERROR at 4.
     */
    OK,
    SSL_ERROR,
    CONN_TIMEOUT,
    CONN_FAILED,
    /** The server answered with an HTTP error; {@link AstResponse#getHttpCode()} tells which. */
    HTTP_ERROR
}
