package com.selrira.midapp.ast.api.enums;

/**
 * How the user is asked to confirm a transaction.
 */
public enum AstConfirmationType {
    /**
     * The only constant; find(0) returns OK_CANCEL and any other key gives null, so a listener's
     * confirmationType can be null.
     */
    OK_CANCEL(0);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstConfirmationType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstConfirmationType find(int key) {
        for (AstConfirmationType value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
