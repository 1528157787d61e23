/*
 * Static fields hold screen, navigation bar and status bar sizes, and they are zero until
 * assigned.
 */
package com.evvolio.freetubeplayer.player;

public class ScreenSize {
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int NAVIGATION_HEIGHT;
    public static int STATUS_BAR_HEIGHT;
}
