package com.evvolio.freetubeplayer.bus;

/**
 * The install was found to come from a Facebook ad.
 */
public class FBEvent {
}
