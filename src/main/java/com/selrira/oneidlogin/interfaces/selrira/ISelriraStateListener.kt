package com.selrira.oneidlogin.interfaces.selrira

import com.selrira.oneidlogin.enum_.SelriraState

/**
 * Notified whenever the selrira state enum changes.
 */
interface ISelriraStateListener {
    fun onSelriraStateChanged(selriraState: SelriraState)
}
