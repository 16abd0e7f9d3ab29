package com.selrira.midapp.ast.api.information;

/**
 * The values the app passed to {@code AstSdk.init(String, byte[], String)}, in the meaning the
 * app gives them: locale, version and app name.
 */
public interface AstClientInformation {

    String getLocale();

    /**
     * The version comes as bytes, as passed to init, not as a string.
     */
    byte[] getVersion();

    String getAppName();
}
