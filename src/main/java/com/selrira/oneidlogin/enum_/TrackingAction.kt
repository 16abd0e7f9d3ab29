/*
 * Pairs each tracked action with a fixed label string that is kept exactly as written and differs
 * from the constant name.
 */
package com.selrira.oneidlogin.enum_

enum class TrackingAction(val entry: String) {
    LOGIN("Login"),
    LOGOUT("Logout"),
    ACCEPT_TRANSACTION("Akzeptieren"),
    DENY_TRANSACTION("Ablehnen"),
    ENABLE_ERROR_PROTOCOL("Angeschaltet"),
    DISABLE_ERROR_PROTOCOL("Ausgeschaltet"),
    ACTIVATE_ACCOUNT("Registrieren"),
    SELRIRA_ERROR("KobilfehlerAufgetreten")
}
