package com.selrira.midapp.ast.api.enums;

/**
 * Direction in which a property was synchronised.
 */
public enum AstPropertySynchronizationDirection {
    /**
     * TO_SERVER is 0 and FROM_SERVER 1; find returns null for any other key, so a synchronization
     * event may carry no direction.
     */
    TO_SERVER(0),
    FROM_SERVER(1);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstPropertySynchronizationDirection(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstPropertySynchronizationDirection find(int key) {
        for (AstPropertySynchronizationDirection value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
