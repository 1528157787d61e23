package com.evvolio.freetubeplayer.bus;

/**
 * The lock screen player was shown (true).
 */
public class LockPlayEvent {

    private final boolean lock;

    public LockPlayEvent(boolean lock) {
        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }
}
