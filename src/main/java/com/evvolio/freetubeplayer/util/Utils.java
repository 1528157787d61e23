/*
 * Static helpers for display values (pixel sizes, durations, the version name), for reading
 * bundled text and for HTTP GET. Their only state is one OkHttp client, which every request
 * reuses.
 */
package com.evvolio.freetubeplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Utils {

    private static final OkHttpClient sClient = new OkHttpClient();

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package lookup fails.
            return "";
        }
    }

    public static int convertToPx(int dp, Context context) {
        // applyDimension scales dp by the display density. For example, 10 dp at density 1.5 gives
        // 15.0, which rounds to 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Seconds as "m:ss", e.g. 125 gives "2:05".
     */
    public static String formatDuration(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives "62:05".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * GET on OkHttp's worker threads; the callback does not run on the main thread.
     */
    public static void sendOkHttpRequest(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        sClient.newCall(request).enqueue(callback);
    }

    public static String readString(AssetManager assets, String fileName) throws IOException {
        try (InputStream in = assets.open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at the end of the stream. Each chunk is copied by its real
            // length n, not by the buffer size.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once, at the end, so a multi-byte UTF-8 character split across
            // two chunks still decodes whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
