package com.selrira.midapp.ast.api.enums;

/**
 * Result of starting an update or opening its information URL.
 */
public enum AstUpdateStatus {
    /**
     * OK is 0 and FAILED 1; find returns null for any other key, which is neither success nor
     * failure.
     */
    OK(0),
    FAILED(1);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstUpdateStatus(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstUpdateStatus find(int key) {
        for (AstUpdateStatus value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
