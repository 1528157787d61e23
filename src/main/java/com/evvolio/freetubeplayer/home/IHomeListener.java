/*
 * Callbacks through which a home list adapter reports view-all and playlist clicks.
 */
package com.evvolio.freetubeplayer.home;

import com.evvolio.freetubeplayer.module.PlaylistBean;

/**
 * Home listener
 */
public interface IHomeListener {

    void onViewAllClick(String typeName);

    void onPlaylistItemClick(PlaylistBean playlist);


}
