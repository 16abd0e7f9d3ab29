/*
 * Relays callbacks from the AST SDK to the app's listeners and sends each event only to the
 * listeners that implement the matching sub-interface. For several events it also shows an alert
 * from SelriraAlertParser. Each status is reduced to a boolean by comparing its name, so only "OK"
 * (and "USER_CANCEL" for transactions) counts as success. Listeners are held in one list that
 * callers fill and drain through registerListener and removeListener. Configuration queries from
 * the SDK are answered by the configuration service, and many callbacks are only logged.
 */
package com.selrira.oneidlogin.services.selrira

import android.content.Context
import android.util.Log

import com.selrira.midapp.ast.api.enums.AstCheckPinReason
import com.selrira.midapp.ast.api.enums.AstConfigParameter
import com.selrira.midapp.ast.api.enums.AstConfirmationType
import com.selrira.midapp.ast.api.enums.AstConnectionState
import com.selrira.midapp.ast.api.enums.AstContextType
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.midapp.ast.api.enums.AstInformationKey
import com.selrira.midapp.ast.api.enums.AstMessageType
import com.selrira.midapp.ast.api.enums.AstPinReason
import com.selrira.midapp.ast.api.enums.AstPropertyOwner
import com.selrira.midapp.ast.api.enums.AstPropertySynchronizationDirection
import com.selrira.midapp.ast.api.enums.AstPropertyType
import com.selrira.midapp.ast.api.enums.AstStatus
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason
import com.selrira.oneidlogin.enum_.TrackingAction
import com.selrira.oneidlogin.interfaces.ITrackingService
import com.selrira.oneidlogin.interfaces.selrira.IConfigurationService
import com.selrira.oneidlogin.interfaces.selrira.IEventService
import com.selrira.oneidlogin.interfaces.selrira.listener.IActivationListener
import com.selrira.oneidlogin.interfaces.selrira.listener.IChangePinListener
import com.selrira.oneidlogin.interfaces.selrira.listener.IEventListener
import com.selrira.oneidlogin.interfaces.selrira.listener.ISelriraTransactionListener
import com.selrira.oneidlogin.interfaces.selrira.listener.ILoginListener
import com.selrira.oneidlogin.interfaces.selrira.listener.IPropertyListener
import com.selrira.oneidlogin.interfaces.selrira.listener.ISessionListener
import com.selrira.oneidlogin.util.selrira.SelriraAlertParser

import javax.inject.Singleton

/**
 * Because dispatch uses filterIsInstance, one listener object that implements several listener
 * interfaces receives every matching event family.
 */
@Singleton
class EventService(
    private val configurationService: IConfigurationService,
    private val context: Context,
    private val trackingService: ITrackingService
) : IEventService {
    /**
     * Dispatch follows registration order, and registerListener keeps each instance in the list at
     * most once.
     */
    private val listeners = ArrayList<IEventListener>()

    override fun removeListener(eventListener: IEventListener) {
        // Removing a listener that was never registered leaves the list unchanged.
        listeners.remove(eventListener)
    }

    override fun registerListener(eventListener: IEventListener) {
        // Membership is checked with equals, so registering the same listener twice still delivers
        // each event to it only once.
        if (listeners.contains(eventListener)) return
        listeners.add(eventListener)
    }

    /**
     * The parameter is passed through unchanged, including null, and whatever the configuration
     * service returns goes back to the SDK as is.
     */
    override fun getAppConfigParameter(astConfigParameter: AstConfigParameter?): Any? {
        Log.d("EventService", "getAppConfigParameter - AstConfigParameter: $astConfigParameter")
        return configurationService.getConfigurationValue(astConfigParameter)
    }

    override fun onActivationBegin(deviceType: AstDeviceType?) {
        Log.d("EventService", "onActivationBegin - AstDeviceType: $deviceType")

        // filterIsInstance builds a new list, so a listener that removes itself inside
        // onSessionOpened does not disturb this loop. The initialization listener does exactly
        // that. Activation opens the session with no activated users.
        val sessionListeners = listeners.filterIsInstance<ISessionListener>().toMutableList()
        sessionListeners.forEach { it.onSessionOpened(emptyList()) }
    }

    override fun onActivationEnd(deviceType: AstDeviceType?, astStatus: AstStatus?) {
        Log.d("EventService", "onActivationEnd - AstDeviceType: $deviceType, astStatus: $astStatus")

        listeners.filterIsInstance<IActivationListener>().forEach {
            // A status named "OK" gives (true, null). A failed status such as one named "X" gives
            // (false, "X"), and a null status gives (false, null).
            val result = astStatus?.name == "OK"
            it.onActivationFinished(result, if (!result && astStatus != null) astStatus.name else null)
        }

        // The parser's alert is shown for every non-null status, OK included, and only after all
        // activation listeners have been called.
        if (astStatus != null) {
            SelriraAlertParser.parseSelriraAlert(astStatus, context).Show()
        }
    }

    override fun onDeactivateEnd(status: AstStatus?, userList: MutableList<String>?) {
        Log.d("EventService", "onDeactivateEnd - AstStatus: $status, list: $userList")
    }

    override fun onLoginBegin(deviceType: AstDeviceType?, activatedUsers: List<String>?) {
        Log.d("EventService", "onLoginBegin - AstDeviceType: $deviceType, Information: $activatedUsers")

        val sessionListeners = listeners.filterIsInstance<ISessionListener>().toMutableList()
        // A null user list is turned into an empty list, and a non-null one is copied before it is
        // handed over.
        sessionListeners.forEach { it.onSessionOpened(activatedUsers?.toList() ?: emptyList()) }
    }

    override fun onLoginEnd(
        deviceType: AstDeviceType?,
        astStatus: AstStatus?,
        optOut: String?,
        userId: String?,
        retryCounter: Int,
        retryDelay: Int
    ) {
        Log.d("EventService", "onLoginEnd - AstDeviceType: $deviceType, AstStatus: $astStatus, userId: $userId, retryCounter: $retryCounter, retryDelay: $retryDelay")

        listeners.filterIsInstance<ILoginListener>().forEach {
            val result = astStatus?.name == "OK"
            // Success needs both an "OK" status and a non-empty userId. For example, OK with an
            // empty userId reports onLoginFinished(false).
            if (result && !userId.isNullOrEmpty()) {
                it.onLoginFinished(true, userId, null)
            } else
                it.onLoginFinished(false)
        }

        if (astStatus != null)
            // Unlike the activation alert, this one also receives retryCounter.
            SelriraAlertParser.parseSelriraAlert(astStatus, context, retryCounter).Show()
    }

    override fun onTransactionBlockBegin(deviceType: AstDeviceType?, timeout: Int) {
        Log.d("EventService", "onTransactionBlockBegin - timeout: $timeout")

        // The timeout is forwarded as received from the SDK.
        listeners.filterIsInstance<ISelriraTransactionListener>().forEach { it.transactionBlockBegin(timeout) }
    }

    override fun onTransactionBegin(deviceType: AstDeviceType?, displayData: String?, confirmationType: AstConfirmationType?) {
        Log.d("EventService", "onTransactionBegin - displayData: $displayData")

        // With null or empty display data no listener hears transactionBegin, but onTransactionEnd
        // for the same transaction still notifies them.
        if (displayData.isNullOrEmpty()) return

        listeners.filterIsInstance<ISelriraTransactionListener>().forEach { it.transactionBegin(displayData) }
    }

    override fun onTransactionEnd(deviceType: AstDeviceType?, astStatus: AstStatus?) {
        Log.d("EventService", "onTransactionEnd - AstStatus: $astStatus")

        listeners.filterIsInstance<ISelriraTransactionListener>().forEach {
            // A user cancel counts as a successful end, so listeners receive true for both "OK"
            // and "USER_CANCEL" and cannot tell them apart.
            val result = astStatus?.name == "OK" || astStatus?.name == "USER_CANCEL"
            it.transactionEnd(result)
        }
    }

    /**
     * Only logged; no listener is notified of the transport PIN request.
     */
    override fun onTransportPinBegin(checkPinReason: AstCheckPinReason?) {
        Log.d("EventService", "onTransportPinBegin")
    }

    override fun onTransactionBlockEnd(deviceType: AstDeviceType?) {
        Log.d("EventService", "onTransactionBlockEnd - AstDeviceType: $deviceType")

        // Listeners are told the block ended without the device type.
        listeners.filterIsInstance<ISelriraTransactionListener>().forEach { it.transactionBlockEnd() }
    }

    override fun onGetPropertyBegin(deviceType: AstDeviceType?, status: AstStatus?) {
        // Only logged; property reads are not passed to listeners.
        Log.d("EventService", "onGetPropertyBegin - AstStatus: $status")
    }

    override fun onGetPropertyEnd(
        deviceType: AstDeviceType?,
        status: AstStatus?,
        data: ByteArray?,
        propertyType: AstPropertyType?,
        propertyKey: Int,
        propertyTtl: Int
    ) {
        Log.d("EventService", "onGetPropertyEnd")
    }

    override fun onSetPropertyBegin(deviceType: AstDeviceType?, status: AstStatus?) {
        Log.d("EventService", "onSetPropertyBegin - AstStatus: $status")

        // The request-opened notice is sent whatever the status is.
        listeners.filterIsInstance<IPropertyListener>().forEach { it.onPropertyRequestOpened() }
    }

    override fun onSetPropertyEnd(deviceType: AstDeviceType?, status: AstStatus?, propertyKey: Int, propertyTtl: Int) {
        Log.d("EventService", "onSetPropertyEnd - AstStatus: $status")

        // The end notice carries no status, key or TTL, so listeners cannot tell success from
        // failure.
        listeners.filterIsInstance<IPropertyListener>().forEach { it.onPropertyRequestEnd() }
    }

    override fun onPropertySynchronization(
        propertyName: String?,
        owner: AstPropertyOwner?,
        direction: AstPropertySynchronizationDirection?,
        status: AstStatus?
    ) {
        Log.d("EventService", "onPropertySynchronization")
    }

    override fun onPinChangeBegin(deviceType: AstDeviceType?, status: AstStatus?) {
        Log.d("EventService", "onPinChangeBegin - AstStatus: $status")

        // The opened notice ignores the status, just as the set-property case does.
        listeners.filterIsInstance<IChangePinListener>().forEach { it.onPinChangeRequestOpened() }
    }

    override fun onPinChangeEnd(deviceType: AstDeviceType?, astStatus: AstStatus?, retryCounter: Int) {
        Log.d("EventService", "onPinChangeEnd - AstStatus: $astStatus")

        // The result is true only for a status named "OK".
        listeners.filterIsInstance<IChangePinListener>().forEach { it.onPinChangeRequestFinished(astStatus?.name == "OK") }

        if (astStatus != null)
            // The alert is shown after the listeners have been told the result, and it receives
            // retryCounter.
            SelriraAlertParser.parseSelriraAlert(astStatus, context, retryCounter).Show()
    }

    override fun onAlert(deviceType: AstDeviceType?, subSystem: Int, errorCode: Int) {
        Log.d("EventService", "onAlert - DeviceType: $deviceType, subSystem: $subSystem, errorCode: $errorCode")

        val sessionListeners = listeners.filterIsInstance<ISessionListener>().toMutableList()
        // Every alert closes all sessions, so a pending initialization callback receives false.
        sessionListeners.forEach { it.onSessionClosed() }

        // The tracking label joins the two numbers with an underscore, so subsystem 3 with error
        // 17 is tracked as "3_17".
        trackingService.trackEvent(TrackingAction.SELRIRA_ERROR, "${subSystem}_$errorCode")

        // This overload can return null, and in that case no alert is shown.
        val alert = SelriraAlertParser.parseSelriraAlert(subSystem, errorCode, context)
        alert?.Show()
    }

    override fun onReport(deviceType: AstDeviceType?, errorEventId: Int) {
        Log.d("EventService", "onReport - AstDeviceType: $deviceType, errorEventId: $errorEventId")
    }

    override fun onPinRequiredEnd(deviceType: AstDeviceType?, status: AstStatus?, retryCounter: Int) {
        // Only logged; the status and retry count go nowhere else.
        Log.d("EventService", "onPinRequiredEnd - AstStatus: $status")
    }

    override fun onDeviceConnection(deviceType: AstDeviceType?, connectionState: AstConnectionState?) {
        Log.d("EventService", "onDeviceConnection - AstDeviceType: $deviceType, AstConnectionState: $connectionState")
    }

    override fun onDetectHwDevicesEnd(status: AstStatus?, devices: MutableList<String>?) {
        Log.d("EventService", "onDetectHwDevicesEnd - AstStatus: $status")
    }

    override fun onDisplayMessage(deviceType: AstDeviceType?, message: String?, messageType: AstMessageType?) {
        Log.d("EventService", "onDisplayMessage")
    }

    override fun onCertificateDataAvailable(deviceType: AstDeviceType?, certificateData: ByteArray?) {
        Log.d("EventService", "onCertificateDataAvailable")
    }

    override fun onPinUnblockEnd(status: AstStatus?, retryCounter: Int) {
        Log.d("EventService", "onPinUnblockEnd - AstStatus: $status")
    }

    override fun onPinUnblockBegin() {
        Log.d("EventService", "onPinUnblockBegin")
    }

    override fun onInfoHardwareDisplayMessageEnd() {
        Log.d("EventService", "onInfoHardwareDisplayMessageEnd")
    }

    override fun onBusyEnd() {
        Log.d("EventService", "onBusyEnd")
    }

    override fun onBusyBegin() {
        Log.d("EventService", "onBusyBegin")
    }

    override fun onInfoHardwareTransactionEnd() {
        Log.d("EventService", "onInfoHardwareTransactionEnd")
    }

    override fun onSetUserIdEnd(status: AstStatus?) {
        Log.d("EventService", "onSetUserIdEnd - AstStatus: $status")
    }

    override fun onInfoHardwareDisplayMessageBegin() {
        Log.d("EventService", "onInfoHardwareDisplayMessageBegin")
    }

    override fun onConnectHwDeviceEnd(status: AstStatus?) {
        Log.d("EventService", "onConnectHwDeviceEnd - AstStatus: $status")
    }

    override fun onServerConnection(deviceType: AstDeviceType?, connectionState: AstConnectionState?) {
        Log.d("EventService", "onServerConnection - AstDeviceType: $deviceType, AstConnectionState: $connectionState")
    }

    override fun onUrlBlocked(url: String?, reason: AstUrlBlockedReason?) {
        Log.d("EventService", "onUrlBlocked - url: $url, AstUrlBlockedReason: $reason")
    }

    override fun onInfoHardwareTransactionBegin() {
        Log.d("EventService", "onInfoHardwareTransactionBegin")
    }

    override fun onReActivationEnd(status: AstStatus?) {
        Log.d("EventService", "onReActivationEnd - AstStatus: $status")
    }

    override fun onPinRequiredBegin(astDeviceType: AstDeviceType?, pinReason: AstPinReason?) {
        Log.d("EventService", "onPinRequiredBegin - AstDeviceType: $astDeviceType, AstPinReason: $pinReason")
    }

    override fun onRegisterOfflineFunctionsEnd(status: AstStatus?) {
        Log.d("EventService", "onRegisterOfflineFunctionsEnd - AstStatus: $status")
    }

    /**
     * The exit reason is only logged.
     */
    override fun appExit(exitReason: Int) {
        Log.d("EventService", "appExit - ExitReason: $exitReason")
    }

    override fun onDisconnectHwDeviceEnd(status: AstStatus?) {
        Log.d("EventService", "onDisconnectHwDeviceEnd - AstStatus: $status")
    }

    override fun onInformationAvailable(contextType: AstContextType?, key: AstInformationKey?, value: Any?) {
        // The information value is logged in full, using its toString.
        Log.d("EventService", "onInformationAvailable - AstContextType: $contextType, AstInformationKey: $key, Information: $value")
    }

    override fun onRegisterMessagingEnd(status: AstStatus?) {
        Log.d("EventService", "onRegisterMessagingEnd - AstStatus: $status")
    }

    /**
     * Only logged; onTransportPinBegin notifies nobody either.
     */
    override fun onTransportPinEnd(status: AstStatus?) {
        Log.d("EventService", "onTransportPinEnd - AstStatus: $status")
    }
}
