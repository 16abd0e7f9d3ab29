package com.selrira.midapp.ast.api.astchannel;

/**
 * HTTP method of an {@link AstRequest}.
 */
public enum AstHttpMethod {
    /**
     * Only GET and POST exist, so a request cannot name another method.
     */
    GET,
    POST
}
