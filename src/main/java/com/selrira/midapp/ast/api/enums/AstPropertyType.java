package com.selrira.midapp.ast.api.enums;

/**
 * Data type of a property value.
 */
public enum AstPropertyType {
    /**
     * Only UTF8STRING is known; findPropertyType returns null for every key but 0, and the value
     * bytes then have no known type.
     */
    UTF8STRING(0);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstPropertyType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstPropertyType findPropertyType(int key) {
        for (AstPropertyType value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
