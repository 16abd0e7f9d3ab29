package com.selrira.midapp.ast.sdk.sdkapi;

/**
 * State of the SDK's Java layer, in the order the states are reached.
 */
public enum SdkState {
    /**
     * Keep the constants in reaching order: isAtLeast compares by their declaration position.
     */
    UNINITIALIZED,
    INITIALIZED;

    /**
     * Tells whether this state is the given one or a later one.
     */
    public boolean isAtLeast(SdkState state) {
        return compareTo(state) >= 0;
    }
}
