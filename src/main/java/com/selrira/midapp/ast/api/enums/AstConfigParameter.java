package com.selrira.midapp.ast.api.enums;

/**
 * App configuration parameter the SDK asks the app for through
 * {@code AstSdkListener.getAppConfigParameter}.
 */
public enum AstConfigParameter {
    /**
     * Keys run 0 to 15 with no gap and equal the ordinals, but findById compares key, not ordinal,
     * so moving constants keeps lookups right.
     */
    WHITELIST(0),
    SERVER_BUSY_TIMEOUT(1),
    ALLOWED_HOST_DEVICES(2),
    CONFIG_BUNDLE(3),
    WEB_VIEW_ERROR_PAGE(4),
    CERTIFICATE_POLICY(5),
    USE_DEVICE_NAME_HARDWARE(6),
    USE_DEVICE_NAME_SOFTWARE(7),
    ALLOW_OFFLINE_PIN_VERIFICATION(8),
    CONNECTION_RETRY_COUNTER(9),
    CONNECTION_RETRY_INTERVAL(10),
    BROWSER_ERROR_CODES(11),
    LANGUAGE(12),
    WEB_VIEW_BASIC_AUTH(13),
    USER_CREDENTIALS_PATH(14),
    BLUETOOTH_DISABLE_TIMEOUT(15);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstConfigParameter(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstConfigParameter findById(int key) {
        // Linear search over 16 constants; findById(16) or findById(-1) returns null.
        for (AstConfigParameter value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
