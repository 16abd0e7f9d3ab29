/*
 * Empty base type that the other listener interfaces here extend.
 */
package com.selrira.oneidlogin.interfaces.selrira.listener

interface IEventListener {
}
