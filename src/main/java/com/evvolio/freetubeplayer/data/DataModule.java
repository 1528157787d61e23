package com.evvolio.freetubeplayer.data;

import com.evvolio.freetubeplayer.module.TopCountry;

/**
 * Holds the charts last loaded, shared by the screens that show them.
 */
public class DataModule {

    private static TopCountry sTopCountry;

    public static TopCountry getTopCountry() {
        return sTopCountry;
    }

    public static void setTopCountry(TopCountry topCountry) {
        sTopCountry = topCountry;
    }
}
