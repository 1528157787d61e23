package com.evvolio.freetubeplayer.bus;

/**
 * The player's state: "1" playing, "2" paused.
 */
public class StateEvent {

    private final String state;

    public StateEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
