package com.evvolio.freetubeplayer.player;

/**
 * Calls of the functions that assets/player.html defines, sent through WebPlayer.loadJS.
 */
public class JavaScript {

    public static String loadVideo(String videoId) {
        return "loadVideo('" + videoId + "')";
    }

    public static String play() {
        return "playVideo()";
    }

    public static String pause() {
        return "pauseVideo()";
    }

    /** Seconds, the unit of TimeEvent. */
    public static String seekTo(int seconds) {
        return "seekTo(" + seconds + ")";
    }
}
