/*
 * Describes one screen's list by its type code and is Serializable, so it can travel in a Bundle.
 * type and isChecked are public fields, online can only be read, connected can only be set, and
 * cached can be both.
 */
package com.selmenix.data.model;

import java.io.Serializable;

/**
 * What a screen lists: type 4 new releases, 5 featured, 6 a genre's movies, 7 favourites, 9
 * series. cached is set while the screen shows a copy kept from an earlier load.
 */
public class CategoryModel implements Serializable {
    public int type;
    public boolean isChecked;
    private boolean online;
    private boolean cached;
    private boolean connected;

    public CategoryModel(int type) {
        this.type = type;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
