/*
 * Sends analytics events to Firebase Analytics, but only when there is a current user whose
 * analytics setting is true. Each action is mapped to a category by the companion's when
 * expression. The category's entry becomes the event name, and the action's entry becomes the only
 * bundle key, holding the caller's value. The Firebase instance is fetched once in init from the
 * given context, and trackEvent uses it from then on.
 */
package com.selrira.oneidlogin.services

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics
import com.selrira.oneidlogin.enum_.TrackingAction
import com.selrira.oneidlogin.enum_.TrackingCategory
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.ITrackingService

import javax.inject.Singleton

@Singleton
class TrackingService constructor(context: Context, private val applicationService: IApplicationService) : ITrackingService {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    init {
        Log.d("packageName:", context.packageName)
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * Drops the event without notice if there is no current user or the analytics setting is null
     * or false. For example, ACCEPT_TRANSACTION with value "x" logs an event named by
     * TRANSACTION's entry, with a bundle mapping ACCEPT_TRANSACTION's entry to "x".
     */
    override fun trackEvent(trackingAction: TrackingAction, value: String) {
        val category = getTrackingCategory(trackingAction)
        if (category != null) {
            val user = applicationService.currentUser
            if (user != null) {
                val analyticsEnabled = applicationService.getAnalyticsEnabled(user)
                if (analyticsEnabled != null) {
                    if (analyticsEnabled) {
                        val bundle = Bundle()
                        bundle.putString(trackingAction.entry, value)
                        firebaseAnalytics.logEvent(category.entry, bundle)
                    }
                }
            }
        }


    }

    companion object {
        /**
         * Opposite actions share one category, such as LOGIN and LOGOUT. The when has no else
         * branch, so it must cover every TrackingAction constant, and a new constant will not
         * compile until it is mapped here.
         */
        private fun getTrackingCategory(trackingAction: TrackingAction): TrackingCategory {
            return when (trackingAction) {
                TrackingAction.LOGIN, TrackingAction.LOGOUT ->
                    TrackingCategory.LOGIN_LOGOUT
                TrackingAction.ACCEPT_TRANSACTION, TrackingAction.DENY_TRANSACTION ->
                    TrackingCategory.TRANSACTION
                TrackingAction.ENABLE_ERROR_PROTOCOL, TrackingAction.DISABLE_ERROR_PROTOCOL ->
                    TrackingCategory.ERROR_PROTOCOL
                TrackingAction.ACTIVATE_ACCOUNT ->
                    TrackingCategory.ACCOUNTS
                TrackingAction.SELRIRA_ERROR ->
                    TrackingCategory.SELRIRA_ERROR
            }
        }
    }

}
