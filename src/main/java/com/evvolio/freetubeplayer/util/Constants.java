package com.evvolio.freetubeplayer.util;

/**
 * Addresses of the services the app talks to. Not final, so a run can point them elsewhere.
 */
public class Constants {

    /** The weekly charts (POST). */
    public static String CHARTS_URL = "https://charts.youtube.com/youtubei/v1/browse?alt=json&key=YOUR_API_KEY";

    /** Search suggestions; the keyword and "&jsonp=window.google.ac.h" are appended. */
    public static String SEARCH_SUGGEST = "https://suggestqueries.google.com/complete/search?client=youtube&ds=yt&q=";

    /** YouTube Data API v3 base, e.g. API_BASE + "search?...". */
    public static String API_BASE = "https://www.googleapis.com/youtube/v3/";

    public static String API_KEY = "YOUR_API_KEY";

    /** The app's package name is appended. */
    public static String SHARE_TEXT = "Listen to free music with this app: https://play.google.com/store/apps/details?id=";
}
