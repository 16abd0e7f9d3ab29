package com.selrira.midapp.ast.api;

/**
 * Handle to the keystorage functions, returned by {@link AstSdk#registerKeystorage}. Their
 * results arrive at the registered {@link AstKeystorageListener}.
 */
public interface AstKeystorage {
}
