package com.evvolio.freetubeplayer.adapter.listener;

import com.evvolio.freetubeplayer.module.ArtistBean;

/**
 * A tap on an artist row.
 */
public interface ListItemListener {

    void onClick(ArtistBean artistBean);
}
