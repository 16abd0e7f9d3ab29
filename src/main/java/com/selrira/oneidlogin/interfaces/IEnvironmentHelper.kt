/*
 * Declares one lookup that returns the external storage directory as a File.
 */
package com.selrira.oneidlogin.interfaces

import java.io.File

interface IEnvironmentHelper {
    fun getExternalStorageDirectory(): File
}
