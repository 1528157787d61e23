/*
 * Exposes a debug flag that only syncIsDebug sets, from FLAG_DEBUGGABLE; a null info leaves it
 * unchanged.
 */
package com.torbeza.lib_ads

import android.content.pm.ApplicationInfo

object AppUtils {

    var isDebug: Boolean = false
        private set

    fun syncIsDebug(info: ApplicationInfo?) {
        if (info != null) {
            isDebug = (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }
    }
}
