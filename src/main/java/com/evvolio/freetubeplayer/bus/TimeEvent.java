package com.evvolio.freetubeplayer.bus;

/**
 * The playing position and the duration, in seconds.
 */
public class TimeEvent {

    private final int current;
    private final int total;

    public TimeEvent(int current, int total) {
        this.current = current;
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }
}
