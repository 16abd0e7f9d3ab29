package app.bridge;

/**
 * Drops what the SDK's Java layer holds of a session when the SDK exits: the values the native
 * side reported and an update notice still waiting for its second half.
 */
public enum SessionCleaner {
    INSTANCE;

    public void clean() {
        InformationStore.INSTANCE.getData().clear();
        // Dropping both halves means a notice begun before exit cannot complete after it.
        UpdateBridge.midentityUpdate = null;
        UpdateBridge.otherUpdate = null;
    }
}
