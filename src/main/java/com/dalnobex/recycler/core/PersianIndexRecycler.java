/*
 * Gathers index bar options as key–value pairs in one B4A Map, using Constant keys. Every setter
 * returns this, so they can be chained. The constructor and getMap are package-private, so
 * instances and their maps stay within this package. Unset options are absent from the map, and
 * calling a setter again overwrites its earlier value. Color strings are stored unparsed.
 */
package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the index bar recycler. Colors are color strings such as "#FF0000". Each setter puts
 * its key for RecyclerLayout, which reads the map in ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianIndexRecycler {
    /**
     * Initialized in the constructor, which must happen before any Put.
     */
    private Map map = new Map();

    PersianIndexRecycler() {
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        return map;
    }

    /**
     * Sizes and widths are stored as raw ints, without a unit conversion here.
     */
    public PersianIndexRecycler IndexTextSize(int value) {
        map.Put(Constant.IndexTextSize, value);
        return this;
    }

    /**
     * The string is not parsed or validated here, so a malformed color passes through unchanged.
     */
    public PersianIndexRecycler IndexBarColor(String value) {
        map.Put(Constant.IndexBarColor, value);
        return this;
    }

    public PersianIndexRecycler IndexBarTextColor(String value) {
        map.Put(Constant.IndexBarTextColor, value);
        return this;
    }

    public PersianIndexRecycler IndexBarCornerRadius(int value) {
        map.Put(Constant.IndexBarCornerRadius, value);
        return this;
    }

    /**
     * A float stored as given; nothing here keeps it within 0 to 1.
     */
    public PersianIndexRecycler IndexBarTransparentValue(float value) {
        map.Put(Constant.IndexBarTransparentValue, value);
        return this;
    }

    /**
     * Stores the flag as given, so false is kept under the key, unlike the true-only flags of
     * other option classes.
     */
    public PersianIndexRecycler IndexBarHighLateTextVisibility(boolean value) {
        map.Put(Constant.IndexBarHighLateTextVisibility, value);
        return this;
    }

    public PersianIndexRecycler IndexbarHighLateTextColor(String value) {
        map.Put(Constant.IndexbarHighLateTextColor, value);
        return this;
    }

    public PersianIndexRecycler IndexBarVisibility(boolean value) {
        map.Put(Constant.IndexBarVisibility, value);
        return this;
    }

    public PersianIndexRecycler PreviewVisibility(boolean value) {
        map.Put(Constant.PreviewVisibility, value);
        return this;
    }

    public PersianIndexRecycler PreviewPadding(int value) {
        map.Put(Constant.PreviewPadding, value);
        return this;
    }

    /**
     * A zero or negative width is not rejected here.
     */
    public PersianIndexRecycler IndexbarWidth(int value) {
        map.Put(Constant.IndexbarWidth, value);
        return this;
    }

    public PersianIndexRecycler IndexbarMargin(int value) {
        map.Put(Constant.IndexbarMargin, value);
        return this;
    }

    /**
     * Only the name string is stored; no font is loaded here.
     */
    public PersianIndexRecycler Typeface(String value) {
        map.Put(Constant.Typeface, value);
        return this;
    }
}
