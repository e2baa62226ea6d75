package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the fan layout; view sizes are in dp. Each setter puts its key for RecyclerLayout,
 * which reads the map in ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianFanLayoutManager {
    private Map map = new Map();

    PersianFanLayoutManager() {
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        return map;
    }

    public PersianFanLayoutManager withAngleItemBounce(float value) {
        map.Put(Constant.withAngleItemBounce, value);
        return this;
    }

    public PersianFanLayoutManager withFanRadius() {
        map.Put(Constant.withFanRadius, true);
        return this;
    }

    public PersianFanLayoutManager withViewHeightDp(float value) {
        map.Put(Constant.withViewHeightDp, value);
        return this;
    }

    public PersianFanLayoutManager withViewWidthDp(float value) {
        map.Put(Constant.withViewWidthDp, value);
        return this;
    }
}
