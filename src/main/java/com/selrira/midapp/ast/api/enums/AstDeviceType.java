package com.selrira.midapp.ast.api.enums;

/**
 * Device a command or an event refers to.
 */
public enum AstDeviceType {
    /**
     * VIRTUALDEVICE is key 0 and MIDENTITY key 1; for any other key find returns null, not a
     * default device.
     */
    VIRTUALDEVICE(0),
    MIDENTITY(1);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstDeviceType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstDeviceType find(int key) {
        for (AstDeviceType value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
