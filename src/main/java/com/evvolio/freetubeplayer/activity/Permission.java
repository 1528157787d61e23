/*
 * Checks whether this app may draw over other apps, and opens the system screen where that can be
 * granted.
 */
package com.evvolio.freetubeplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class Permission {

    /**
     * Settings.canDrawOverlays exists from API level 23 on.
     */
    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Opens the system's "display over other apps" screen for this package. */
    public static void requestPermission(Context context) {
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
    }

}
