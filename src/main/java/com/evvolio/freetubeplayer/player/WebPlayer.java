package com.evvolio.freetubeplayer.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evvolio.freetubeplayer.bus.StateEvent;
import com.evvolio.freetubeplayer.bus.TimeEvent;
import com.evvolio.freetubeplayer.util.Utils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * The video site's iframe player (assets/player.html) in a WebView. The page reports back through
 * the bridge named "Android"; its calls arrive on a background thread, so they only post events.
 */
public class WebPlayer extends WebView {
    public final Bridge bridge = new Bridge();

    public WebPlayer(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        addJavascriptInterface(bridge, "Android");
        try {
            // An https base, as the embedded player wants a web origin rather than file://.
            loadDataWithBaseURL("https://www.youtube.com",
                    Utils.readString(context.getAssets(), "player.html"), "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadJS(String js) {
        evaluateJavascript(js, null);
    }

    public View getPlayer() {
        return this;
    }

    public class Bridge {
        /** The iframe API's states: "1" playing, "2" paused, "0" ended. */
        @JavascriptInterface
        public void onStateChange(String state) {
            EventBus.getDefault().post(new StateEvent(state));
        }

        /** Seconds played and the video's length. */
        @JavascriptInterface
        public void onTime(int current, int total) {
            EventBus.getDefault().post(new TimeEvent(current, total));
        }

        /** Asked by the page once its player is ready, as a load sent before then is lost. */
        @JavascriptInterface
        public String currentVideo() {
            return YTService.mCurrentVideo == null ? "" : YTService.mCurrentVideo.getVideoId();
        }
    }
}
