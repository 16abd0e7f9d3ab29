package com.selrira.midapp.ast.api.astchannel;

/**
 * Connection to a server through the SDK, see {@code AstSdk.getAstChannel()}. Each thread gets
 * its own channel.
 */
public interface AstChannel {

    /** Sends the request and blocks until the answer or the failure is known. */
    AstResponse transfer(AstRequest request);

    /**
     * Closes this channel's connection; other threads hold channels of their own.
     */
    void closeConnection();
}
