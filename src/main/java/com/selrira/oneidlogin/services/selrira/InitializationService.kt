/*
 * Starts the SDK and reports the outcome through a one-off session listener. The listener is
 * registered with the event service before init is called, and the first session-opened or
 * session-closed event removes it and calls the callback with true or false. The status returned
 * by init is stored, and isInitialized reads that status. deinitializeSelrira clears the status
 * and exits the SDK.
 */
package com.selrira.oneidlogin.services.selrira

import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.enums.AstStatus
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.selrira.IEventService
import com.selrira.oneidlogin.interfaces.selrira.IInitializationService
import com.selrira.oneidlogin.interfaces.selrira.listener.ISessionListener

import javax.inject.Singleton

@Singleton
class InitializationService(
    private val astSdk: AstSdk,
    private val applicationService: IApplicationService,
    private val eventService: IEventService
) : IInitializationService {
    /**
     * The status is null before initialization and after deinitialization.
     */
    private var astStatus: AstStatus? = null

    override fun isInitialized(): Boolean
        = astStatus?.name == "OK"

    override fun deinitializeSelrira() {
        astStatus = null
        astSdk.exit(0)
    }

    override fun initializeSelrira(callback: (Boolean) -> Unit) {
        // The listener is registered before init, so a session event raised during the init call
        // still reaches it.
        eventService.registerListener(object : ISessionListener {
            override fun onSessionOpened(activatedUsers: List<String>) {
                // The listener removes itself first, so a later session event does not call this
                // callback again.
                eventService.removeListener(this)
                callback(true)
            }

            override fun onSessionClosed() {
                eventService.removeListener(this)
                callback(false)
            }
        })
        // The stored status reflects only init's return value, independent of the session
        // callback.
        astStatus = astSdk.init(applicationService.systemLanguage,
            applicationService.versionCode, applicationService.appName)
    }
}
