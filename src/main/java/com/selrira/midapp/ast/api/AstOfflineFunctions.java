package com.selrira.midapp.ast.api;

/**
 * Handle to the offline functions, returned by {@link AstSdk#doRegisterOfflineFunctions}. Their
 * results arrive at the registered {@link AstOfflineFunctionsListener}.
 */
public interface AstOfflineFunctions {
}
