package com.selrira.midapp.ast.api.enums;

/**
 * Owner of a property stored at the server.
 */
public enum AstPropertyOwner {
    /**
     * Only key 0 is known; findPropertyOwner, named unlike the other lookups, returns null for
     * every other key.
     */
    OWNER_DEVICE(0);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstPropertyOwner(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstPropertyOwner findPropertyOwner(int key) {
        for (AstPropertyOwner value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
