package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the carousel layout. Each setter puts its key for RecyclerLayout, which reads the map
 * in ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianCarousel {
    private Map map = new Map();

    PersianCarousel() {
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        return map;
    }

    public PersianCarousel ZoomEffect() {
        map.Put(Constant.ZoomEffect, true);
        return this;
    }

    public PersianCarousel SsrollCenter() {
        map.Put(Constant.SsrollCenter, true);
        return this;
    }
}
