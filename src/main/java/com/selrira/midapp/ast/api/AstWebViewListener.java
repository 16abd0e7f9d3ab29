package com.selrira.midapp.ast.api;

/**
 * Listener an app may pass to {@link AstSdk#openWebView(android.app.Activity, String,
 * AstWebViewListener)}; the SDK hands it to the web view's client.
 */
public interface AstWebViewListener {
}
