/*
 * Reuses SearchResult's paging, list and playback, changing only the request to a search limited
 * to one channel and sorted by date.
 */
package com.evvolio.freetubeplayer.fragment;

import android.os.Bundle;

import com.evvolio.freetubeplayer.util.Constants;

/**
 * A channel's videos, newest first: SearchResult's list for the video API's search by channel.
 */
public class SearchResultForChannel extends SearchResult {
    /**
     * Argument key for the channel id that getSearchUrl reads.
     */
    private static final String ARG_CHANNEL_ID = "channel_id";

    public static SearchResultForChannel newInstance(String channelId) {
        SearchResultForChannel fragment = new SearchResultForChannel();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_ID, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getSearchUrl() {
        // The channel id is added as given, and loadData still appends the key and page token.
        return Constants.API_BASE + "search?part=snippet&type=video&order=date&maxResults=20&channelId="
                + getArguments().getString(ARG_CHANNEL_ID);
    }
}
