package com.evvolio.freetubeplayer.bus;

/**
 * The small player's size changed; width and height in dp as decimal digits (11264 = 112x64).
 */
public class PlayerSizeEvent {

    private final int size;

    public PlayerSizeEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
