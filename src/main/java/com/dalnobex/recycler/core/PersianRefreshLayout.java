package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the pull-to-refresh layout. Each setter puts its key for RecyclerLayout, which reads
 * the map in ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianRefreshLayout {
    private Map map = new Map();

    PersianRefreshLayout() {
        map.Initialize();
    }

    @BA.Hide
    Map getPrRefreshtMap() {
        return map;
    }

    public PersianRefreshLayout colorSchemeColors(int[] colors) {
        map.Put(Constant.colorSchemeColors, colors);
        return this;
    }

    /**
     * The spinner's end position: scale says whether it grows while pulled, end is its resting
     * offset in pixels.
     */
    public PersianRefreshLayout ProgressViewEndTarget(boolean scale, int end) {
        map.Put(Constant.ProgressViewEndTarget, true);
        map.Put(Constant.scale, scale);
        map.Put(Constant.end, end);
        return this;
    }

    public PersianRefreshLayout SlingshotDistance(int distance) {
        map.Put(Constant.SlingshotDistance, distance);
        return this;
    }

    public PersianRefreshLayout DistanceToTriggerSync(int distance) {
        map.Put(Constant.DistanceToTriggerSync, distance);
        return this;
    }
}
