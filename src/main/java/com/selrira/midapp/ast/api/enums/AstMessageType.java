package com.selrira.midapp.ast.api.enums;

/**
 * Kind of a message the SDK asks the app to display.
 */
public enum AstMessageType {
    /**
     * INFO is 0 and ERROR 1; find returns null for any other key, so check for null before
     * choosing how to show a message.
     */
    INFO(0),
    ERROR(1);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstMessageType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstMessageType find(int key) {
        for (AstMessageType value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
