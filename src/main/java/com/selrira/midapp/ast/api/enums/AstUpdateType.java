package com.selrira.midapp.ast.api.enums;

/**
 * Whether an available update may be skipped.
 */
public enum AstUpdateType {
    /**
     * OPTIONAL is 0 and MANDATORY 1; a null from find is not OPTIONAL, so handle it on its own.
     */
    OPTIONAL(0),
    MANDATORY(1);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstUpdateType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstUpdateType find(int key) {
        for (AstUpdateType value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
