/*
 * Defines one entry point that reports a TrackingAction together with a string value.
 */
package com.selrira.oneidlogin.interfaces

import com.selrira.oneidlogin.enum_.TrackingAction

interface ITrackingService {
    fun trackEvent(trackingAction: TrackingAction, value: String)
}
