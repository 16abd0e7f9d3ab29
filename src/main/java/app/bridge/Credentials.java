package app.bridge;

import java.util.Arrays;

/**
 * The anonymous user's credentials as the new-user service issued them: its user id and its
 * activation code. The activation code is both the activation secret and the PIN of the anonymous
 * user (activation and the login after it use it), so getCode() and getSecret() hand out the same
 * value.
 */
public final class Credentials {

    private final char[] code;
    private final String userId;

    public Credentials(char[] code, String userId) {
        // The code is copied so that wiping the caller's array afterwards leaves these credentials
        // intact. A null code stays null, and getCode() then returns null.
        this.code = code == null ? null : Arrays.copyOf(code, code.length);
        this.userId = userId;
    }

    /**
     * Returns a fresh copy on every call: the SDK wipes the arrays it is given, and the code is
     * needed again for the login after the activation.
     */
    public char[] getCode() {
        return code == null ? null : Arrays.copyOf(code, code.length);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The activation secret the server checks; the issued activation code. A fresh copy, as for
     * getCode().
     */
    public char[] getSecret() {
        return getCode();
    }
}
