package com.selrira.midapp.ast.api.enums;

/**
 * Why the SDK asks for the PIN.
 */
public enum AstPinReason {
    /**
     * LOGIN is 0 and TRANSACTION 1; a null from find means a reason this layer does not know, not
     * a login.
     */
    LOGIN(0),
    TRANSACTION(1);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstPinReason(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstPinReason find(int key) {
        for (AstPinReason value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
