package com.evvolio.freetubeplayer.activity;

import android.content.Context;
import android.provider.Settings;

public class Permission {

    /**
     * True when the app may draw over other apps; Settings.canDrawOverlays exists from API 23.
     */
    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

}
