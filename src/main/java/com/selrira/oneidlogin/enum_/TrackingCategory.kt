/*
 * Pairs each tracking category with its fixed label string.
 */
package com.selrira.oneidlogin.enum_

enum class TrackingCategory(val entry: String) {
    LOGIN_LOGOUT("AnAbmeldung"),
    TRANSACTION("Bestaetigungsanfrage"),
    ERROR_PROTOCOL("Fehlerverarbeitung"),
    ACCOUNTS("Accounts"),
    SELRIRA_ERROR("Kobilfehler")
}
