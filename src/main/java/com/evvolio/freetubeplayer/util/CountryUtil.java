package com.evvolio.freetubeplayer.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Country names and the weekly charts' country codes.
 */
public class CountryUtil {

    /**
     * The countries the weekly charts cover (lower-case ISO codes). Every other country gets the
     * "global" chart.
     */
    public static final List<String> CHART_COUNTRIES = Arrays.asList(
            "ae", "ar", "at", "au", "be", "bo", "br", "ca", "ch", "cl", "co", "cr", "cz", "de", "dk", "do",
            "ec", "ee", "eg", "es", "fi", "fr", "gb", "gt", "hn", "hu", "id", "ie", "il", "in", "is", "it",
            "jp", "ke", "kr", "lu", "mx", "ni", "ng", "nl", "no", "nz", "pa", "pe", "pl", "pt", "py", "ro",
            "rs", "ru", "sa", "se", "sv", "tr", "tz", "ua", "ug", "us", "uy", "za", "zw");

    /**
     * The display name of a country code ("us" or "US"); "GLOBAL" is "Global"; "" when the code
     * names no country.
     */
    public static String getCountryNameByCode(String code) {
        if (code == null || code.isEmpty()) return "";
        if ("global".equalsIgnoreCase(code)) return "Global";
        String name = new Locale("", code.toUpperCase(Locale.ROOT)).getDisplayCountry();
        return name.equalsIgnoreCase(code) ? "" : name;
    }

    /**
     * The chart code for a stored country code: the code itself where the charts have it,
     * "global" otherwise.
     */
    public static String getCountryCode(String code) {
        String lower = code == null ? "" : code.toLowerCase(Locale.ROOT);
        return CHART_COUNTRIES.contains(lower) ? lower : "global";
    }
}
