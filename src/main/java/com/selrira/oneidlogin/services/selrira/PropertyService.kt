/*
 * Sends property values to the device through the SDK strictly one at a time. Each setProperty
 * call queues a (type, value) pair. The head of the queue is sent by registering a listener and
 * asking the SDK to open a property request. When that request ends, the listener removes itself,
 * drops the pair and sends the next one.
 */
package com.selrira.oneidlogin.services.selrira

import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.midapp.ast.api.enums.AstPropertyOwner
import com.selrira.midapp.ast.api.enums.AstPropertyType
import com.selrira.oneidlogin.enum_.SelriraPropertyType
import com.selrira.oneidlogin.interfaces.selrira.IEventService
import com.selrira.oneidlogin.interfaces.selrira.IPropertyService
import com.selrira.oneidlogin.interfaces.selrira.listener.IPropertyListener

import java.nio.charset.Charset

import javax.inject.Singleton

@Singleton
class PropertyService(
    private val eventService: IEventService,
    private val sdk: AstSdk
): IPropertyService {

    /**
     * First-in, first-out queue whose first element is the request in flight whenever the list is
     * non-empty.
     */
    private val propertyRequests = ArrayList<Pair<String, String>>()

    override fun setProperty(
        selriraPropertyType: SelriraPropertyType,
        value: String) {
        val property = Pair(selriraPropertyType.type, value)
        propertyRequests.add(property)
        // Requests are sent one at a time; only start if none is pending
        if(propertyRequests.size == 1) {
            sendRequest(propertyRequests.first())
        }
    }

    private fun sendRequest(property: Pair<String, String>) {
        eventService.registerListener(object: IPropertyListener {
            override fun onPropertyRequestOpened() {
                sdk.doSetProperty(
                    AstDeviceType.VIRTUALDEVICE,
                    property.first,
                    property.second.toByteArray(Charset.defaultCharset()),
                    AstPropertyType.UTF8STRING,
                    AstPropertyOwner.OWNER_DEVICE,
                    10,
                    0
                )
            }
            override fun onPropertyRequestEnd() {
                eventService.removeListener(this)
                // Removes the first pair equal to this one, which is the head. For example, with
                // [A, B] queued, ending A leaves [B], and B is sent next.
                propertyRequests.remove(property)
                if(propertyRequests.isNotEmpty())
                    sendRequest(propertyRequests.first())
            }
        })
        sdk.doSetPropertyRequest(AstDeviceType.VIRTUALDEVICE)
    }
}
