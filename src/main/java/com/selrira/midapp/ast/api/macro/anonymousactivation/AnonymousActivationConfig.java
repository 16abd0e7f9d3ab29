package com.selrira.midapp.ast.api.macro.anonymousactivation;

import java.net.URL;

/**
 * Where and how the anonymous activation gets a new user: the URL that issues a user id with an
 * activation code, the URL that deletes that user again, and the basic authentication for both.
 */
public final class AnonymousActivationConfig {

    private final URL newUserUrl;
    private final URL deleteUserUrl;
    private final String username;
    /**
     * A char array rather than a String, so the caller can overwrite it after use.
     */
    private final char[] password;

    public AnonymousActivationConfig(URL newUserUrl, URL deleteUserUrl, String username,
            char[] password) {
        this.newUserUrl = newUserUrl;
        this.deleteUserUrl = deleteUserUrl;
        this.username = username;
        // The array is stored as given; clearing it in the caller before the macro has used it
        // clears it here too.
        this.password = password;
    }

    public URL getNewUserUrl() {
        return newUserUrl;
    }

    public URL getDeleteUserUrl() {
        return deleteUserUrl;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public char[] getPassword() {
        return password;
    }
}
