package com.evvolio.freetubeplayer.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class SearchUtil {

    /**
     * The words of a suggestion reply, e.g. window.google.ac.h(["q",[["s1",0],["s2",0,[...]]],{...}])
     * gives [s1, s2]. A reply that is not of that form gives an empty list.
     */
    public static List<String> getSearchResultList(String jsonp) {
        List<String> list = new ArrayList<>();
        try {
            String json = jsonp.substring(jsonp.indexOf('(') + 1, jsonp.lastIndexOf(')'));
            JSONArray suggestions = new JSONArray(json).getJSONArray(1);
            for (int i = 0; i < suggestions.length(); i++) {
                list.add(suggestions.getJSONArray(i).getString(0));
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return list;
    }
}
