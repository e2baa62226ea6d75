/*
 * Collects the stack layout's options in one B4A Map that RecyclerLayout reads when it shows the
 * list. The constructor is package-private, so only code in this package makes a holder. Each
 * setter stores one value under its own Constant key and returns this, so calls chain, and calling
 * a setter again replaces the earlier value.
 */
package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;
import com.dalnobex.recycler.libs.stacklayoutmanager.Align;

/**
 * Options of the stack layout; keys left unset keep the layout's defaults. Each setter puts its
 * key for RecyclerLayout, which reads the map in ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianStackLayoutManager {
    private Map map = new Map();

    PersianStackLayoutManager() {
        // Must run before any Put, because the setters assume the map is already initialized.
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        // Returns the field itself, not a copy, so setter calls made after this still change the
        // map the caller holds.
        return map;
    }

    public PersianStackLayoutManager withAlign(Align value) {
        map.Put(Constant.withAlign, value);
        return this;
    }

    public PersianStackLayoutManager withmaxStackCount(int value) {
        map.Put(Constant.withmaxStackCount, value);
        return this;
    }

    public PersianStackLayoutManager withinitialStackCount(int value) {
        map.Put(Constant.withinitialStackCount, value);
        return this;
    }

    public PersianStackLayoutManager withspace(int value) {
        map.Put(Constant.withspace, value);
        return this;
    }

    public PersianStackLayoutManager withsecondaryScale(float value) {
        map.Put(Constant.withsecondaryScale, value);
        return this;
    }

    public PersianStackLayoutManager withscaleRatio(float value) {
        map.Put(Constant.withscaleRatio, value);
        return this;
    }

    public PersianStackLayoutManager withparallex(float value) {
        map.Put(Constant.withparallex, value);
        return this;
    }
}
