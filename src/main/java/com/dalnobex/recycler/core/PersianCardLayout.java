package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the card layout. Each setter puts its key for RecyclerLayout, which reads the map in
 * ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianCardLayout {
    private Map map = new Map();

    PersianCardLayout() {
        map.Initialize();
    }

    @BA.Hide
    Map getCardLayoutMap() {
        return map;
    }

    public PersianCardLayout changealphainswiping() {
        map.Put(Constant.changealphainswiping, true);
        return this;
    }
}
