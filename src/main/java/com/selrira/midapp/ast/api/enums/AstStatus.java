package com.selrira.midapp.ast.api.enums;

/**
 * Result of an SDK command or event. The app compares some of them by name ("OK", "USER_CANCEL").
 */
public enum AstStatus {
    /**
     * Keys equal the ordinals from 0 to 23, but find compares key, so keep each key fixed even if
     * constants move. The app compares some constants by name, so renaming one breaks those
     * checks.
     */
    OK(0),
    INTERNAL_ERROR(1),
    INVALID_PARAMETER(2),
    NOT_REACHABLE(3),
    NOT_AVAILABLE(4),
    UPDATE_AVAILABLE(5),
    UPDATE_NECESSARY(6),
    UNKNOWN_VERSION(7),
    UNKNOWN_CLIENT_TYPE(8),
    REGISTER_APP(9),
    APP_REGISTERED(10),
    INVALID_USER_ID(11),
    USER_ID_ALREADY_EXISTS(12),
    INVALID_ACTIVATION_CODE(13),
    ACTIVATION_CODE_EXPIRED(14),
    INVALID_PIN(15),
    INVALID_PASSWORD(16),
    WRONG_CREDENTIALS(17),
    PASSWORD_BLOCKED(18),
    LOCKED_USER(19),
    TEMPORARY_LOCKED(20),
    DEVICE_NOT_FOUND(21),
    USER_CANCEL(22),
    USER_CONFIRMATION_TIMEOUT(23);

    /** The int the native SDK uses for this constant. */
    private final int key;

    AstStatus(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the constant whose {@link #getKey()} is the given key, or null for a key this
     * layer does not know.
     */
    public static AstStatus find(int key) {
        for (AstStatus value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }

    /**
     * Like {@link #find(int)}, but never null: a key this layer does not know is reported as
     * {@link #INTERNAL_ERROR}, so a listener that gets its status this way always has one.
     */
    public static AstStatus findOrMiss(int key) {
        // findOrMiss(99) gives INTERNAL_ERROR, which cannot be told apart from a real key 1.
        AstStatus status = find(key);
        return status != null ? status : INTERNAL_ERROR;
    }
}
