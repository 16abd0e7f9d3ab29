/*
 * Numbers each settings entry from 0 to 8 and is Serializable for passing in bundles.
 */
package com.selrira.oneidlogin.enum_

import java.io.Serializable

enum class SettingsEntry(val entry: Int) : Serializable {
    PRIVACY(0),
    CHANGE_PIN(1),
    TERMSOFUSE(2),
    IMPRINT(3),
    ABOUT(4),
    INFORMATION(5),
    FINGERPRINT(6),
    ANALYTICS(7),
    SELRIRA_PROTOCOL(8)
}
