package com.evvolio.freetubeplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvolio.freetubeplayer.util.Constants;
import com.evvolio.stubs.StubServer;

import java.io.File;
import java.io.IOException;

/**
 * Starts the stand-in server on stubs/data and points the app's addresses at it; lets the main
 * looper run while network replies come back.
 */
public final class Stubs {
    private Stubs() {
    }

    public static StubServer start() throws IOException {
        StubServer server = StubServer.start(new File(System.getProperty("stubs.data", "stubs/data")));
        String base = server.baseUrl();
        Constants.CHARTS_URL = base + "youtubei/v1/browse?alt=json&key=YOUR_API_KEY";
        Constants.SEARCH_SUGGEST = base + "complete/search?client=youtube&ds=yt&q=";
        Constants.API_BASE = base + "youtube/v3/";
        System.setProperty("stubs.storage.base", base + "images/");
        return server;
    }

    /** Runs the main looper for about {@code millis}, so replies from other threads get handled. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
