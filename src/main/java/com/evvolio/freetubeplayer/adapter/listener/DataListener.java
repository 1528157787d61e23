package com.evvolio.freetubeplayer.adapter.listener;

import com.evvolio.freetubeplayer.module.ArtistBean;

import java.util.List;

/**
 * Told when the chart data has been parsed and stored; gets the chart's artist list.
 */
public interface DataListener {

    void success(List<ArtistBean> artistBeanList);
}
