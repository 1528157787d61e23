package com.evvolio.freetubeplayer.bus.busforplay;

/**
 * Asks the player's current host to detach the player view.
 */
public class RemoveViewEvent {
}
