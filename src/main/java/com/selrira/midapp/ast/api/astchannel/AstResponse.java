package com.selrira.midapp.ast.api.astchannel;

/**
 * Answer to an {@link AstRequest} sent through an {@link AstChannel}.
 */
public final class AstResponse {

    /**
     * Never set again; an AstResponse cannot change its status or code.
     */
    private final AstTransferStatus status;
    /** HTTP status code, or 0 when no HTTP answer was received */
    private final int httpCode;
    private final byte[] receivedData;

    public AstResponse(AstTransferStatus status, int httpCode, byte[] receivedData) {
        this.status = status;
        this.httpCode = httpCode;
        // The array is stored as given, so a caller that changes it later changes this response
        // too.
        this.receivedData = receivedData;
    }

    public AstTransferStatus getStatus() {
        return status;
    }

    public int getHttpCode() {
        return httpCode;
    }

    /**
     * Returns the received body itself, not a copy.
     */
    public byte[] getReceivedData() {
        return receivedData;
    }
}
