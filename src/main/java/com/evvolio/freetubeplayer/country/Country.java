package com.evvolio.freetubeplayer.country;

/**
 * A country offered by the picker: its ISO code ("US") and display name.
 */
public class Country {

    private final String code;
    private final String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
