package com.evvolio.freetubeplayer.bus.busforplay;

public class PlayActivityEvent {

    private final int code;

    public PlayActivityEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
