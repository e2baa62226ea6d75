/*
 * Gathers ladder layout options as key–value pairs in one B4A Map, using Constant keys. Every
 * setter returns this, so they can be chained. The constructor and getMap are package-private.
 * Unset options are absent from the map, and a repeated setter overwrites its earlier value.
 */
package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the ladder layout; the peek size is in dp. Each setter puts its key for
 * RecyclerLayout, which reads the map in ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianLaddreLayout {
    /**
     * Initialized in the constructor, which must happen before any Put.
     */
    private Map map = new Map();

    PersianLaddreLayout() {
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        return map;
    }

    /**
     * The orientation int is stored as given, with no check of its value.
     */
    public PersianLaddreLayout withOrientation(int value) {
        map.Put(Constant.withOrientation, value);
        return this;
    }

    public PersianLaddreLayout withScale(float value) {
        map.Put(Constant.withScale, value);
        return this;
    }

    public PersianLaddreLayout withItemHeightWidthRatio(float value) {
        map.Put(Constant.withItemHeightWidthRatio, value);
        return this;
    }

    /**
     * The peek size is stored as an int in dp, with no conversion to pixels here.
     */
    public PersianLaddreLayout withChildPeekSize(int value) {
        map.Put(Constant.withChildPeekSize, value);
        return this;
    }

    public PersianLaddreLayout withMaxItemLayoutCount(int value) {
        map.Put(Constant.withMaxItemLayoutCount, value);
        return this;
    }

    public PersianLaddreLayout withVanishOffset(float value) {
        map.Put(Constant.withVanishOffset, value);
        return this;
    }

    /**
     * Both decorate-helper setters take a float and store it under their own key, so both can be
     * present at once.
     */
    public PersianLaddreLayout withDefaultChildDecorateHelper(float value) {
        map.Put(Constant.withDefaultChildDecorateHelper, value);
        return this;
    }

    public PersianLaddreLayout withVerticalChildDecorateHelper(float value) {
        map.Put(Constant.withVerticalChildDecorateHelper, value);
        return this;
    }

    /**
     * Only ever stores true; there is no way to store false.
     */
    public PersianLaddreLayout withReverseLayout() {
        map.Put(Constant.withReverseLayout, true);
        return this;
    }
}
