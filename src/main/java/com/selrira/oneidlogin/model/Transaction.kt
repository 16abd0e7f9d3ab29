/*
 * Pairs a payload string with its expiry date and implements Serializable.
 */
package com.selrira.oneidlogin.model

import java.io.Serializable
import java.util.Date

class Transaction(val expiringDate: Date, val payload: String) : Serializable
