/*
 * Chooses the read permission for music that fits the running Android version and reports whether
 * it is granted.
 */
package com.evvolio.freetubeplayer.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Read access to the device's music: READ_MEDIA_AUDIO from Android 13, READ_EXTERNAL_STORAGE
 * before it.
 */
object PermissionUtils {

    val STORAGE_REQUESTCODE = 1001

    /**
     * A getter, so the version check runs on every read; the array always holds exactly one
     * permission.
     */
    val permissionsToRequest: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /**
     * True only when every entry is granted; for the one-entry array, that single check decides.
     */
    fun hasStoragePermissions(activity: Activity): Boolean =
        permissionsToRequest.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
}
