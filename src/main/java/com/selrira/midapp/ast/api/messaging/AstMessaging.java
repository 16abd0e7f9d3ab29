package com.selrira.midapp.ast.api.messaging;

/**
 * Handle to the messaging functions, returned by {@code AstSdk.doRegisterMessaging}. Their
 * results arrive at the registered {@link AstMessagingListener}.
 */
public interface AstMessaging {
}
