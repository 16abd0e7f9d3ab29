package com.selrira.midapp.ast.api.enums;

/**
 * Kind of information passed with {@code onInformationAvailable}.
 */
public enum AstInformationKey {
    /**
     * Keys 0 to 9 follow declaration order. find returns null for key 10 and up, so a listener may
     * get a null key with a value of unknown type.
     */
    DEVICE_ID(0),
    LOCAL_KS_DEVICE_NAME(1),
    DEVICE_SERIAL_NUMBER(2),
    DEVICE_HARDWARE_VERSION(3),
    TENANT_ID(4),
    SDK_VERSION(5),
    UNSUPPORTED_HOST_DEVICE(6),
    MASS_ACTIVATION_NECESSARY(7),
    OFFLINE_KEYSTORE_PASSWORD_RESET_NECESSARY(8),
    DEVICE_INFORMATION(9);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstInformationKey(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstInformationKey find(int key) {
        for (AstInformationKey value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
