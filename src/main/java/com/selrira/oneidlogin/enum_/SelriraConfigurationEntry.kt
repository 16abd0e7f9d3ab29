/*
 * Names each configuration value by its string key, from retry and timeout settings to feature
 * switches and input patterns.
 */
package com.selrira.oneidlogin.enum_

enum class SelriraConfigurationEntry(val entry: String) {
    CONNECTION_RETRY_COUNTER("connectionRetryCounter"),
    CONNECTION_RETRY_INTERVAL("connectionRetryInterval"),
    SERVER_BUSY_TIMEOUT("serverBusyTimeout"),
    USE_DEVICE_NAME_SOFTWARE("useDeviceNameSoftware"),
    USE_PUSH_NOTIFICATION("usePushNotification"),
    SUPPORT_FAMILY_SCENARIO("supportFamilyScenario"),
    ALLOWED_HOST_DEVICES_ANDROID("allowedHostDevicesAndroid"),
    USE_AUTO_LOGIN("useAutoLogin"),
    /**
     * Key spelling and case differ from the constant name and must stay as written.
     */
    PIN_REGEX("PinRegexp"),
    ACTIVATION_CODE_REGEX("ActivationCodeRegexp"),
    FORGOT_PIN_URL("forgotPinUrl"),
    USE_RESUME_AFTER_BACKGROUND("useResumeAfterBackground")
}
