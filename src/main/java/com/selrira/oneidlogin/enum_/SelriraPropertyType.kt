/*
 * Holds the string keys for the push token and device name properties.
 */
package com.selrira.oneidlogin.enum_

enum class SelriraPropertyType(val type: String) {
    PUSH_TOKEN("KS.pushNotificationToken"),
    DEVICE_NAME("KS.deviceName")
}
