package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the tree view. Each setter puts its key for RecyclerLayout, which reads the map in
 * ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianTreeView {
    private Map map = new Map();

    PersianTreeView() {
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        return map;
    }

    public PersianTreeView SetIsAutoTree(boolean value) {
        map.Put(Constant.SetIsAutoTree, value);
        return this;
    }
}
