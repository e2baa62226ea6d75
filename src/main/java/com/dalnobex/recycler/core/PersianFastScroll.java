/*
 * Gathers fast-scroll options as key–value pairs in one B4A Map, using Constant keys. Every setter
 * returns this, so they can be chained. The constructor and getFastScrollMap are package-private,
 * so instances and their maps stay within this package. Unset options are absent from the map, and
 * a repeated setter overwrites the earlier value. Colors here are int values, unlike the color
 * strings of the index bar options.
 */
package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the fast-scroll recycler: thumb, track and section popup. Each setter puts its key
 * for RecyclerLayout, which reads the map in ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianFastScroll {
    /**
     * Initialized in the constructor, which must happen before any Put.
     */
    private Map map = new Map();

    PersianFastScroll() {
        map.Initialize();
    }

    @BA.Hide
    Map getFastScrollMap() {
        return map;
    }

    /**
     * Takes a color as an int, such as an ARGB value, and stores it unchanged.
     */
    public PersianFastScroll PopupBgColor(int value) {
        map.Put(Constant.PopupBgColor, value);
        return this;
    }

    /**
     * Stores the flag as given; ThumbInactiveColor is a separate key.
     */
    public PersianFastScroll allowThumbInactiveColor(boolean value) {
        map.Put(Constant.allowThumbInactiveColor, value);
        return this;
    }

    /**
     * Stored as an int with no check; a negative or zero delay is kept as given.
     */
    public PersianFastScroll AutoHideDelay(int value) {
        map.Put(Constant.AutoHideDelay, value);
        return this;
    }

    public PersianFastScroll PopupTextColor(int value) {
        map.Put(Constant.PopupTextColor, value);
        return this;
    }

    public PersianFastScroll FastScrollEnabled(boolean value) {
        map.Put(Constant.FastScrollEnabled, value);
        return this;
    }

    public PersianFastScroll PopupTextSize(int value) {
        map.Put(Constant.PopupTextSize, value);
        return this;
    }

    public PersianFastScroll AutoHideEnabled(boolean value) {
        map.Put(Constant.AutoHideEnabled, value);
        return this;
    }

    /**
     * Only the name string is stored; no typeface is loaded or checked here.
     */
    public PersianFastScroll PopUpTypeface(String value) {
        map.Put(Constant.PopUpTypeface, value);
        return this;
    }

    /**
     * Only ever stores true, so this key is either absent or true.
     */
    public PersianFastScroll showScrollbar() {
        map.Put(Constant.showScrollbar, true);
        return this;
    }

    public PersianFastScroll ThumbColor(int value) {
        map.Put(Constant.ThumbColor, value);
        return this;
    }

    public PersianFastScroll ThumbInactiveColor(int value) {
        map.Put(Constant.ThumbInactiveColor, value);
        return this;
    }

    public PersianFastScroll TrackColor(int value) {
        map.Put(Constant.TrackColor, value);
        return this;
    }

    /**
     * The int is stored as given; it is not matched against any set of positions here.
     */
    public PersianFastScroll PopupPosition(int value) {
        map.Put(Constant.PopupPosition, value);
        return this;
    }

    public PersianFastScroll PopUpBackgroundSize(int value) {
        map.Put(Constant.PopUpBackgroundSize, value);
        return this;
    }
}
