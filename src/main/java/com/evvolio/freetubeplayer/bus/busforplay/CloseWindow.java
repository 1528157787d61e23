package com.evvolio.freetubeplayer.bus.busforplay;

/**
 * The player is closing; windows showing it close too.
 */
public class CloseWindow {
}
