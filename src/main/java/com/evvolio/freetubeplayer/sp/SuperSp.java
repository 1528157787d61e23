/*
 * Reads and writes the app's settings as typed values under fixed keys in one private
 * SharedPreferences file. Every accessor goes through sp(), which needs the application Context
 * saved by init, so calling any of them before init throws a NullPointerException. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background. The
 * getters supply the defaults: most flags are off, the lock player is on, and the small player
 * size is 11264.
 */
package com.evvolio.freetubeplayer.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's settings, in one SharedPreferences file. init(Context) must run first (App does it);
 * the Context parameters some methods keep are not needed for that.
 */
public class SuperSp {

    private static final String SP_NAME = "super_sp";

    private static final String KEY_FROM_FACEBOOK = "from_facebook";
    private static final String KEY_DOWNLOAD_ENABLE = "download_enable";
    private static final String KEY_DOWNLOAD_WORK = "download_work";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_COUNTRY_SET = "country_set";
    private static final String KEY_USER_COUNTRY_CHANGE = "user_country_change";
    private static final String KEY_TOP_CACHE = "top_cache";
    private static final String KEY_CACHE_CODE = "cache_code";
    private static final String KEY_LAST_REFRESH_TIME = "last_refresh_time";
    private static final String KEY_LOCK_ENABLE = "lock_enable";
    private static final String KEY_SMALL_PLAYER_SIZE = "small_player_size";
    private static final String KEY_USER_RATE = "user_rate";

    /** 112x64 dp, see SettingFragment's pop_size choices. */
    private static final int DEFAULT_SMALL_PLAYER_SIZE = 11264;

    private static Context sAppContext;

    public static void init(Context appContext) {
        // Keeps the application Context rather than the one passed in, so an Activity passed here
        // is not held by the static field.
        sAppContext = appContext.getApplicationContext();
    }

    /**
     * Looks the file up on each call; the platform caches the instance, so repeated calls stay
     * cheap.
     */
    private static SharedPreferences sp() {
        return sAppContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /* Install attribution */

    public static boolean isFromFacebook(Context context) {
        return sp().getBoolean(KEY_FROM_FACEBOOK, false);
    }

    public static void setFromFacebook(Context context, boolean fromFacebook) {
        sp().edit().putBoolean(KEY_FROM_FACEBOOK, fromFacebook).apply();
    }

    /* Downloads: nothing turns them on, so they stay hidden */

    public static boolean isDownloadEnable(Context context) {
        return sp().getBoolean(KEY_DOWNLOAD_ENABLE, false);
    }

    public static boolean isDownloadWork(Context context) {
        return sp().getBoolean(KEY_DOWNLOAD_WORK, false);
    }

    /* Country */

    /**
     * The saved code, else the device's country in lower case, else "us".
     */
    public static String getCountryCode() {
        // An empty saved string counts as unset, the same as a missing one.
        String code = sp().getString(KEY_COUNTRY_CODE, null);
        if (TextUtils.isEmpty(code)) {
            // Lower-cases the locale's upper-case country code, so "DE" becomes "de". The code is
            // empty when the locale has no country, which then falls back to "us".
            code = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        }
        return TextUtils.isEmpty(code) ? "us" : code;
    }

    public static void saveCountryCode(String code) {
        sp().edit().putString(KEY_COUNTRY_CODE, code).apply();
    }

    public static boolean isCountrySet() {
        return sp().getBoolean(KEY_COUNTRY_SET, false);
    }

    public static void setCountrySuccess() {
        sp().edit().putBoolean(KEY_COUNTRY_SET, true).apply();
    }

    public static boolean isUserCountryChange() {
        return sp().getBoolean(KEY_USER_COUNTRY_CHANGE, false);
    }

    public static void setUserCountryChange(boolean change) {
        sp().edit().putBoolean(KEY_USER_COUNTRY_CHANGE, change).apply();
    }

    /* Charts cache: the last chart JSON and the country code it was fetched for */

    public static String getTopCache() {
        return sp().getString(KEY_TOP_CACHE, null);
    }

    /**
     * Defaults to the empty string, unlike getTopCache's null, so comparing it with a code needs
     * no null check.
     */
    public static String getCacheCode() {
        return sp().getString(KEY_CACHE_CODE, "");
    }

    /**
     * Both keys go in one edit, so the cache and its country code are saved together.
     */
    public static void saveTopCache(String json, String code) {
        sp().edit().putString(KEY_TOP_CACHE, json).putString(KEY_CACHE_CODE, code).apply();
    }

    public static long getLastRefreshTime(Context context) {
        // Returns 0 when no refresh time was ever saved.
        return sp().getLong(KEY_LAST_REFRESH_TIME, 0L);
    }

    public static void setLastRefreshTime(Context context, long time) {
        sp().edit().putLong(KEY_LAST_REFRESH_TIME, time).apply();
    }

    /* Lock screen player */

    public static boolean isLockEnable(Context context) {
        // Defaults to true, so the lock-screen player stays on until turned off.
        return sp().getBoolean(KEY_LOCK_ENABLE, true);
    }

    public static void setLockStatus(Context context, boolean enable) {
        sp().edit().putBoolean(KEY_LOCK_ENABLE, enable).apply();
    }

    /* Small player size: width and height in dp as decimal digits, e.g. 160110 = 160x110 */

    public static int getSmallPlayerSize(Context context) {
        // Returns 11264 when nothing is saved. The value is stored as one int, and YTService
        // splits its digits into width and height.
        return sp().getInt(KEY_SMALL_PLAYER_SIZE, DEFAULT_SMALL_PLAYER_SIZE);
    }

    public static void saveSmallPlayerSize(Context context, int size) {
        sp().edit().putInt(KEY_SMALL_PLAYER_SIZE, size).apply();
    }

    public static void setUserRateStatus(Context context, boolean rated) {
        sp().edit().putBoolean(KEY_USER_RATE, rated).apply();
    }
}
