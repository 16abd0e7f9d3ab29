package com.selrira.midapp.ast.api;

/**
 * Handle to the update functions, returned by {@link AstSdk#registerUpdate}. Their results
 * arrive at the registered {@link AstUpdateListener}.
 */
public interface AstUpdate {
}
