package com.selrira.midapp.ast.api.enums;

/**
 * Why a URL was not opened or downloaded.
 */
public enum AstUrlBlockedReason {
    /**
     * WHITE_LIST_ERROR is 0 and CERTIFICATE_ERROR 1; find returns null for any other key, so a
     * listener may get no reason.
     */
    WHITE_LIST_ERROR(0),
    CERTIFICATE_ERROR(1);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstUrlBlockedReason(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstUrlBlockedReason find(int key) {
        for (AstUrlBlockedReason value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
