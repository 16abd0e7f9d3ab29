package com.selrira.oneidlogin.interfaces.selrira

import com.selrira.midapp.ast.api.enums.AstConfigParameter

/**
 * Return type is Any?, so callers must cast according to the parameter they ask for.
 */
interface IConfigurationService {
    /**
     * Returns [astConfigParameter] value of selrira SDK configuration.
     */
    fun getConfigurationValue(astConfigParameter: AstConfigParameter?):Any?
}
