package com.evvolio.freetubeplayer.bus;

/**
 * The play queue changed: the whole list was replaced (allChange) or one song was added.
 */
public class DataChange {

    private final boolean allChange;
    private final int position;

    public DataChange(boolean allChange, int position) {
        this.allChange = allChange;
        this.position = position;
    }

    public boolean isAllChange() {
        return allChange;
    }

    public int getPosition() {
        return position;
    }
}
