/*
 * Empty marker interface that declares no members for implementers to provide.
 */
package com.selrira.oneidlogin.interfaces

interface ISettingsFragment
