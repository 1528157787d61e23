package com.evvolio.freetubeplayer.util;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.evvolio.freetubeplayer.adapter.listener.DataListener;
import com.evvolio.freetubeplayer.data.DataModule;
import com.evvolio.freetubeplayer.module.TopCountry;
import com.evvolio.freetubeplayer.sp.SuperSp;

/**
 * Reads the chart reply: the TopCountry JSON (update_time, top_songs_list, top_mv_list,
 * trending_mv_list, artist_list).
 */
public class TopChartsUtil {

    /**
     * Parses json into DataModule, caches it in SuperSp under the user's country code (the code
     * the callers compare the cache with; countryCode is the chart's, "global" for many
     * countries), then calls listener.success with the artist list. Text that is not JSON, or is
     * empty, throws.
     */
    public static void parseTopChartsData(String json, String countryCode, Context context, DataListener listener) {
        TopCountry topCountry = new GsonBuilder().disableHtmlEscaping().create().fromJson(json, TopCountry.class);
        DataModule.setTopCountry(topCountry);
        SuperSp.saveTopCache(json, SuperSp.getCountryCode());
        listener.success(topCountry.getArtist_list());
    }
}
