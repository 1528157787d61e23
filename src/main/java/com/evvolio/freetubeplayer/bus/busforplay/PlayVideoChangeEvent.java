package com.evvolio.freetubeplayer.bus.busforplay;

import com.evvolio.freetubeplayer.module.MusicBean;

/**
 * Another video started playing.
 */
public class PlayVideoChangeEvent {

    private final MusicBean video;

    public PlayVideoChangeEvent(MusicBean video) {
        this.video = video;
    }

    public MusicBean getVideo() {
        return video;
    }
}
