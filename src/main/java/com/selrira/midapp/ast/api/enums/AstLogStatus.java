package com.selrira.midapp.ast.api.enums;

/**
 * Level of a log line passed to the app's {@code AstLogListener}.
 */
public enum AstLogStatus {
    /**
     * Keys rise from ERROR at 0 to DEBUG at 3; find(4) returns null, so a log line may come
     * without a level.
     */
    ERROR(0),
    WARNING(1),
    INFO(2),
    DEBUG(3);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstLogStatus(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstLogStatus find(int key) {
        for (AstLogStatus value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
