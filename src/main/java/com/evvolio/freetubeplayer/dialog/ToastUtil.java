package com.evvolio.freetubeplayer.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts without a caller Context; init(Context) must run first (App does it).
 */
public class ToastUtil {

    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static void showMessage(String message) {
        Toast.makeText(sAppContext, message, Toast.LENGTH_SHORT).show();
    }
}
