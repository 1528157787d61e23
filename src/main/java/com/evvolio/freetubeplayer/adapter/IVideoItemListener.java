package com.evvolio.freetubeplayer.adapter;

import com.evvolio.freetubeplayer.module.MusicBean;

/**
 * Clicks on a song row: the row itself, its favourite button (isLoved is the new state) and its
 * more button.
 */
public interface IVideoItemListener {

    void onItemClick(MusicBean musicBean);

    void onLovedClick(boolean isLoved, MusicBean musicBean);

    void onMoreItemClick(MusicBean musicBean);
}
