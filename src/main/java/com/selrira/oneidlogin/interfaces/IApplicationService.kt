package com.selrira.oneidlogin.interfaces

import android.content.pm.PackageManager

/**
 * App-level facts and per-user preferences; nullable getters let callers tell "never stored" apart
 * from an explicit false.
 */
interface IApplicationService {

    /**
     * Name of the app as in PlayStore or AppStore if open source.
     */
    val appName : String

    /**
     * Human readable version number - e.g. 1.0.17995
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getReadableVersion(): String

    /**
     * Unique version number of the current build - e.g. 2019.38.17995
     */
    val versionCode: ByteArray

    /**
     * Language of the current Device.
     */
    val systemLanguage: String

    /**
     * Returns true if the app has already read and accepted the privacy policy for the given userId.
     */
    fun getPrivacyAccepted(userId: String): Boolean?

    /**
     * Saves [value] in persistence to indicate the privacy policy acceptance status to [userId].
     */
    fun setPrivacyAccepted(userId: String, value: Boolean)

    /**
     * Returns true of the app is allowed to send analytics data to Google Firebase.
     */
    fun getAnalyticsEnabled(userId: String): Boolean?

    /**
     * Saves [value] in persistence to enabled/disable analytics data transfer to Google.
     */
    fun setAnalyticsEnabled(userId: String, value: Boolean)

    /**
     * Hides the platform permission check so callers can be tested without Android.
     */
    fun isExternalStoragePermissionGranted(): Boolean

    /**
     * Mutable session state; null currentUser means no user is selected yet.
     */
    var currentUser : String?
    fun getFirebaseToken(): String?
    fun setFirebaseToken(value: String)
    var selriraProtocolEnabled : Boolean
}
