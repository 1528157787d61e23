/*
 * Starts itself with an ArtistBean as an intent extra and reads it back for both hooks
 * SingleActivity calls: the fragment, built from the artist's id, and the toolbar title.
 */
package com.evvolio.freetubeplayer.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evvolio.freetubeplayer.fragment.SearchResultForChannel;
import com.evvolio.freetubeplayer.module.ArtistBean;

/**
 * An artist's page: the videos of the artist's channel, titled with the artist's name.
 */
public class NewArtistListActivity extends SingleActivity {

    private static final String ARG_ARTIST = "ARG_ARTIST";

    public static void actionStart(ArtistBean artistBean, Context context) {
        Intent intent = new Intent(context, NewArtistListActivity.class);
        intent.putExtra(ARG_ARTIST, artistBean);
        context.startActivity(intent);
    }

    @Override
    public Fragment createFragment() {
        return SearchResultForChannel.newInstance(getArtist().getId());
    }

    @Override
    public String createToolbarTitle() {
        return getArtist().getTitle();
    }

    /**
     * Reads the extra again on every call; it is null if the activity was started without an
     * ARG_ARTIST extra.
     */
    private ArtistBean getArtist() {
        return getIntent().getParcelableExtra(ARG_ARTIST);
    }
}
