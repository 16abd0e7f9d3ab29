package com.selrira.midapp.ast.api.enums;

/**
 * Answer the user gives to a PIN change, PIN request or transaction.
 */
public enum AstConfirmation {
    /**
     * Unlike the other keyed enums here, this one has no find by key.
     */
    OK(0),
    CANCEL(1);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstConfirmation(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
