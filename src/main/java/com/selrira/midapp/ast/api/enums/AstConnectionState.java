package com.selrira.midapp.ast.api.enums;

/**
 * State of the connection to the server or to a hardware device.
 */
public enum AstConnectionState {
    /**
     * CONNECTED is 0 and DISCONNECTED 1; find(2) returns null, so a listener cannot count on a
     * non-null state.
     */
    CONNECTED(0),
    DISCONNECTED(1);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstConnectionState(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstConnectionState find(int key) {
        for (AstConnectionState value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
