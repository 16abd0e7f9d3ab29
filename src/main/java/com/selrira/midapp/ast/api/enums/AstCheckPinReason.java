package com.selrira.midapp.ast.api.enums;

/**
 * Why the SDK asks for the transport PIN.
 */
public enum AstCheckPinReason {
    /**
     * Only key 0 is known, so find returns null for any other key, and a listener's reason may
     * then be null.
     */
    TRANSPORT_PIN(0);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstCheckPinReason(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstCheckPinReason find(int key) {
        for (AstCheckPinReason value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
