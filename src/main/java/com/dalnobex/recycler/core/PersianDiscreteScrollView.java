/*
 * Gathers discrete scroll view options as key–value pairs in one B4A Map, using Constant keys.
 * Every setter returns this, so calls can be chained in one expression. The constructor and getMap
 * are package-private, so only code in this package can make an instance and read its map. An
 * option that is never set is simply absent from the map. Calling a setter again overwrites the
 * earlier value under the same key.
 */
package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;
import com.dalnobex.recycler.libs.discretescrollview.transform.Pivot;

/**
 * Options of the discrete scroll view. ItemTransformer turns the scale transform on; the scale and
 * pivot setters tune it. Each setter puts its key for RecyclerLayout, which reads the map in
 * ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianDiscreteScrollView {
    /**
     * The map must be initialized before any Put; the constructor does that.
     */
    private Map map = new Map();

    PersianDiscreteScrollView() {
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        return map;
    }

    /**
     * Values are stored exactly as given, with no range check here.
     */
    public PersianDiscreteScrollView ClampTransformProgressAfter(int value) {
        map.Put(Constant.ClampTransformProgressAfter, value);
        return this;
    }

    public PersianDiscreteScrollView ItemTransitionTimeMillis(int value) {
        map.Put(Constant.ItemTransitionTimeMillis, value);
        return this;
    }

    public PersianDiscreteScrollView SlideOnFlingThreshold(int value) {
        map.Put(Constant.SlideOnFlingThreshold, value);
        return this;
    }

    public PersianDiscreteScrollView OffscreenItems(int value) {
        map.Put(Constant.OffscreenItems, value);
        return this;
    }

    public PersianDiscreteScrollView OverScrollEnabled(boolean value) {
        map.Put(Constant.OverScrollEnabled, value);
        return this;
    }

    public PersianDiscreteScrollView SlideOnFling(boolean value) {
        map.Put(Constant.SlideOnFling, value);
        return this;
    }

    /**
     * Only ever stores true; no setter stores false, so this key is either absent or true.
     */
    public PersianDiscreteScrollView ItemTransformer() {
        map.Put(Constant.ItemTransformer, true);
        return this;
    }

    /**
     * Not checked against minscal; a maximum of 1.0 with a minimum of 0.8 is kept as given, and so
     * is an inverted pair.
     */
    public PersianDiscreteScrollView maxsscale(float value) {
        map.Put(Constant.maxsscale, value);
        return this;
    }

    public PersianDiscreteScrollView minscal(float value) {
        map.Put(Constant.minscal, value);
        return this;
    }

    /**
     * Stores the Pivot.X object itself rather than a number; pivot_Y does the same with Pivot.Y.
     */
    public PersianDiscreteScrollView pivot_X(Pivot.X value) {
        map.Put(Constant.pivot_X, value);
        return this;
    }

    public PersianDiscreteScrollView pivot_Y(Pivot.Y value) {
        map.Put(Constant.pivot_Y, value);
        return this;
    }
}
