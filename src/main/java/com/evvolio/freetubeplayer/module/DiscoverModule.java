/*
 * Holds the parsed discover data: a list of sections, each a named list of playlists. The fields
 * are filled by setters or by a JSON parser that matches the field names, and the class has no
 * logic of its own.
 */
package com.evvolio.freetubeplayer.module;

import java.util.List;

/**
 * The home page read from discover_us.json: {"modules":[{"name":..,"playlists":[..]}, ..]}.
 */
public class DiscoverModule {

    /**
     * Null until set, and getModules returns it as is, so callers must handle null when the JSON
     * has no "modules" key.
     */
    private List<Section> modules;

    public List<Section> getModules() {
        return modules;
    }

    public void setModules(List<Section> modules) {
        this.modules = modules;
    }

    public static class Section {
        private String name;
        private List<PlaylistBean> playlists;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<PlaylistBean> getPlaylists() {
            return playlists;
        }

        public void setPlaylists(List<PlaylistBean> playlists) {
            this.playlists = playlists;
        }
    }
}
