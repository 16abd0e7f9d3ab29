/*
 * Wraps the app's private shared preferences and package information behind IApplicationService.
 * Per-user settings are stored under keys formed by putting the user id in front of a resource
 * string, so each user's analytics and privacy answers are kept apart. The tri-state getters
 * return null when nothing has been stored yet, so callers can tell "never asked" from "declined".
 * The protocol switch is kept outside preferences, as the existence of a marker file in external
 * storage. That ties it to the storage write permission and to the current activity, which is
 * needed to request that permission.
 */
package com.selrira.oneidlogin.services

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.activities.BaseActivity
import com.selrira.oneidlogin.application.Application
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.IEnvironmentHelper
import java.io.File
import java.util.Locale
import javax.inject.Singleton

@Singleton
class ApplicationService(
    private val context: Context,
    private val environmentHelper: IEnvironmentHelper
) : IApplicationService {
    /**
     * Opened once in the constructor, and every getter and setter below uses this same file.
     * Writes use apply(), which updates memory at once and writes to disk in the background.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(
            context.getString(R.string.shared_preferences_key),
            Context.MODE_PRIVATE
        )

    companion object {
        // One key per user, for example user id "u1" plus the resource suffix. The getter and the
        // setter must receive the same id to reach the same entry.
        private fun getAnalyticsKey(userId: String, context: Context): String =
            userId + context.getString(R.string.shared_preferences_analytics_key)

        private fun getPrivacyVersionKey(userId: String, context: Context): String =
            userId + context.getString(R.string.shared_preferences_privacy_version_key)
    }

    private val SELRIRA_LOG_FILE_NAME = "astSdkLogging.enable"
    /**
     * Built once at construction from the environment helper's external storage directory, so this
     * instance does not see later changes to that directory.
     */
    private val SELRIRA_LOG_FILE_PATH =
        (this.environmentHelper.getExternalStorageDirectory()
            .toString() + File.separator + SELRIRA_LOG_FILE_NAME)
    /**
     * Privacy acceptance counts only when the stored number is at least this value, so raising it
     * makes earlier acceptances read as false.
     */
    private val CURRENT_PRIVACY_VERSION = 4

    /**
     * Setting null removes the entry, because SharedPreferences treats a null string as remove;
     * the getter then returns null.
     */
    override var currentUser: String?
        set(userId) {
        sharedPreferences.edit()
            .putString(context.getString(R.string.shared_preferences_user_key), userId).apply()
    }

        get() {
        return sharedPreferences.getString(
            context.getString(R.string.shared_preferences_user_key),
            null
        )
    }

    override fun getReadableVersion(): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    /**
     * Packs the version name into six bytes: major, minor, then the four digits of the third part,
     * left-padded with zeros. For "1.2.34" the build part pads to "0034" and the result is [1, 2,
     * 0, 0, 3, 4]. The name needs at least three dot-separated parts, and major and minor must fit
     * a signed byte. A third part longer than four characters writes past the array and throws.
     */
    override val versionCode: ByteArray get() {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val versionParts = version.split(".").toTypedArray()
        val major = versionParts[0]
        val minor = versionParts[1]
        val paddedBuild = versionParts[2].padStart(4, '0')
        val versionBytes = ByteArray(6)
        versionBytes[0] = major.toByte()
        versionBytes[1] = minor.toByte()
        // every digit of the padded third part becomes its own byte
        for (i in paddedBuild.indices) {
            versionBytes[i + 2] = paddedBuild[i].toString().toByte()
        }

        return versionBytes
    }

    override val systemLanguage: String get() {
        // Only the language code of the default locale, such as "en", without the country.
        val systemLanguage = Locale.getDefault().language
        return systemLanguage.lowercase()
    }

    override val appName: String get() {
        return context.getString(R.string.app_registration_name)
    }

    override fun getFirebaseToken(): String? {
        return sharedPreferences.getString(
            context.getString(R.string.shared_preferences_firebase_token),
            null
        )
    }

    override fun setFirebaseToken(value: String) {
        // The stored value carries a resource prefix, and getFirebaseToken returns it with that
        // prefix included.
        sharedPreferences.edit().putString(
            context.getString(R.string.shared_preferences_firebase_token),
            context.getString(R.string.firebase_token_prefix) + value

        ).apply()

    }

    override fun setAnalyticsEnabled(userId: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(getAnalyticsKey(userId, context), value).apply()
    }

    override fun getAnalyticsEnabled(userId: String): Boolean? {
        val key = getAnalyticsKey(userId, context)
        // Checked first because getBoolean alone would report false for a user who was never
        // asked.
        if (!sharedPreferences.contains(key)) {
            return null
        }
        return sharedPreferences.getBoolean(key, false)
    }

    override fun setPrivacyAccepted(userId: String, value: Boolean) {
        // Accepting records the current version number. Declining records 0, which the getter
        // reads as false, not null.
        if (value) {
            sharedPreferences.edit()
                .putInt(getPrivacyVersionKey(userId, context), CURRENT_PRIVACY_VERSION).apply()
        } else {
            sharedPreferences.edit().putInt(getPrivacyVersionKey(userId, context), 0).apply()
        }
    }

    override fun getPrivacyAccepted(userId: String): Boolean? {
        val key = getPrivacyVersionKey(userId, context)
        if (!sharedPreferences.contains(key)) {
            return null
        }
        val versionNumber = sharedPreferences.getInt(key, 0)
        // For example, a stored 3 against a current 4 gives false, and a stored 4 gives true.
        return (CURRENT_PRIVACY_VERSION <= versionNumber)
    }

    /**
     * Without the permission the switch always reads false, whatever is on disk.
     */
    override var selriraProtocolEnabled: Boolean get() {
        return if (!isExternalStoragePermissionGranted()) {
            false
        } else File(SELRIRA_LOG_FILE_PATH).exists()
    }

    set(value) {
        val hasPermission = isExternalStoragePermissionGranted()
        // Turning the switch off without permission does nothing, since the file cannot be
        // touched.
        if (!hasPermission && !value) {
            return
        } else if (!hasPermission && value) {
            // With no current activity nothing happens. Otherwise the permission is only requested
            // and the method returns without creating the marker file, so the switch stays off
            // until it is set again after the grant.
            val activity = Application.currentActivity ?: return
            // Asked before the request so that the activity knows the permission dialog is coming;
            // the request does not depend on the answer, which is false before a first request.
            ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    BaseActivity.WRITE_EXTERNAL_STORAGE_PERMISSION_TOKEN)
            return
        } else {
            val file = File(SELRIRA_LOG_FILE_PATH)
            // The file is created or deleted only when its state differs from the requested value,
            // so a repeated set with the same value does nothing.
            if (!file.exists() && value) {
                file.createNewFile()
            } else if (file.exists() && !value) {
                file.delete()
            }
        }
    }

    override fun isExternalStoragePermissionGranted(): Boolean {
        // the permission is granted automatically
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val res = ContextCompat.checkSelfPermission(context, permission)
        return (res == PackageManager.PERMISSION_GRANTED)
    }
}
