/*
 * Declares a single method that sets a string value for a given SelriraPropertyType.
 */
package com.selrira.oneidlogin.interfaces.selrira

import com.selrira.oneidlogin.enum_.SelriraPropertyType

interface IPropertyService {
    /**
     * Sets [value] for [selriraPropertyType].
     */
    fun setProperty(selriraPropertyType: SelriraPropertyType, value: String)
}
