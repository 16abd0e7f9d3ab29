/*
 * Answers SDK configuration queries. Four parameters are read from an XML DOM document, the others
 * are fixed constants, and anything unmatched, including null, yields an empty string. Document
 * reads go through getConfigurationStringValue, and the boolean and int helpers parse the text it
 * returns. Because the return type is Any?, callers must cast for each parameter, for example to
 * Int for CONNECTION_RETRY_COUNTER or to ArrayList<String> for WHITELIST.
 */
package com.selrira.oneidlogin.services.selrira

import com.selrira.midapp.ast.api.enums.AstConfigParameter
import com.selrira.oneidlogin.enum_.SelriraConfigurationEntry
import com.selrira.oneidlogin.interfaces.selrira.IConfigurationService

import javax.inject.Singleton

import org.w3c.dom.Document

@Singleton
class ConfigurationService constructor(private val selriraConfiguration: Document) : IConfigurationService {

    override fun getConfigurationValue(astConfigParameter: AstConfigParameter?): Any? {

        if (astConfigParameter == null)
            return ""
        return when (astConfigParameter) {
            AstConfigParameter.USE_DEVICE_NAME_SOFTWARE ->
                getConfigurationBooleanValue(SelriraConfigurationEntry.USE_DEVICE_NAME_SOFTWARE)
            AstConfigParameter.CONNECTION_RETRY_COUNTER ->
                getConfigurationIntValue(SelriraConfigurationEntry.CONNECTION_RETRY_COUNTER)
            AstConfigParameter.CONNECTION_RETRY_INTERVAL ->
                getConfigurationIntValue(SelriraConfigurationEntry.CONNECTION_RETRY_INTERVAL)
            AstConfigParameter.SERVER_BUSY_TIMEOUT ->
                getConfigurationIntValue(SelriraConfigurationEntry.SERVER_BUSY_TIMEOUT)
            // From here to the else branch, the values are constants that do not depend on the
            // document.
            AstConfigParameter.CERTIFICATE_POLICY ->
                "software"
            AstConfigParameter.WEB_VIEW_ERROR_PAGE ->
                "http://www.google.de"
            AstConfigParameter.ALLOWED_HOST_DEVICES ->
                ".*"
            AstConfigParameter.ALLOW_OFFLINE_PIN_VERIFICATION ->
                false
            AstConfigParameter.BLUETOOTH_DISABLE_TIMEOUT ->
                30
            AstConfigParameter.USE_DEVICE_NAME_HARDWARE ->
                false
            AstConfigParameter.WHITELIST ->
                arrayListOf("https://www.google.de/")
            else -> ""

        }


    }

    /**
     * Takes the text of the first element anywhere under the root whose tag equals the entry's
     * name. If no element matches, item(0) is null and the chain throws a NullPointerException. An
     * empty element has no firstChild and fails the same way.
     */
    private fun getConfigurationStringValue(entry: SelriraConfigurationEntry): String {
        return selriraConfiguration.documentElement.getElementsByTagName(entry.entry).item(0).firstChild.nodeValue;
    }

    private fun getConfigurationBooleanValue(entry: SelriraConfigurationEntry): Boolean {
        // toBoolean gives true only for "true" in any letter case, so "yes" or "1" give false.
        return getConfigurationStringValue(entry).toBoolean();
    }

    private fun getConfigurationIntValue(entry: SelriraConfigurationEntry): Int {
        // toInt throws NumberFormatException on text that is not a plain integer. For example, "3"
        // gives 3, but " 3 " with spaces around it fails.
        return getConfigurationStringValue(entry).toInt();
    }


}
