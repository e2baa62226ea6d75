/*
 * Gathers picker layout options as key–value pairs in one B4A Map, using Constant keys. Every
 * setter returns this, so calls can be chained. Its withReverseLayout and withOrientation keys are
 * the same Constant keys the ladder options use.
 */
package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the picker layout. Each setter puts its key for RecyclerLayout, which reads the map
 * in ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianPickerLayoutManager {
    /**
     * Initialized in the constructor before any Put.
     */
    private Map map = new Map();

    PersianPickerLayoutManager() {
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        return map;
    }

    /**
     * Like withChangeAlpha and withSnapHelper, this only stores true, so the key is either absent
     * or true.
     */
    public PersianPickerLayoutManager withReverseLayout() {
        map.Put(Constant.withReverseLayout, true);
        return this;
    }

    public PersianPickerLayoutManager withOrientation(int value) {
        map.Put(Constant.withOrientation, value);
        return this;
    }

    public PersianPickerLayoutManager withChangeAlpha() {
        map.Put(Constant.withChangeAlpha, true);
        return this;
    }

    /**
     * Stored as a float with no range check; withScaleDownDistance is likewise kept as given.
     */
    public PersianPickerLayoutManager withScaleDownBy(float value) {
        map.Put(Constant.withScaleDownBy, value);
        return this;
    }

    public PersianPickerLayoutManager withScaleDownDistance(float value) {
        map.Put(Constant.withScaleDownDistance, value);
        return this;
    }

    public PersianPickerLayoutManager withSnapHelper() {
        map.Put(Constant.withSnapHelper, true);
        return this;
    }
}
