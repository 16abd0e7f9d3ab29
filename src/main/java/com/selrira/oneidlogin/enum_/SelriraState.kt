/*
 * Lists four states named for initialization, activation, login and confirmation.
 */
package com.selrira.oneidlogin.enum_

enum class SelriraState {
    INITIALIZATION,
    ACTIVATION,
    LOGIN,
    CONFIRMATION
}
