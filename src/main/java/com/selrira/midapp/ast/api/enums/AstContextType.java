package com.selrira.midapp.ast.api.enums;

/**
 * Context an information event belongs to.
 */
public enum AstContextType {
    /**
     * find maps 0 to DEVICE and 1 to USER; any other key gives null, not a default context.
     */
    DEVICE(0),
    USER(1);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstContextType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstContextType find(int key) {
        for (AstContextType value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
