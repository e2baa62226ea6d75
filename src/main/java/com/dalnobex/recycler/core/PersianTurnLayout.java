package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the turn layout; the gravity is a Gravity value. Each setter puts its key for
 * RecyclerLayout, which reads the map in ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianTurnLayout {
    private Map map = new Map();

    PersianTurnLayout() {
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        return map;
    }

    public PersianTurnLayout withRotate() {
        map.Put(Constant.withRotate, true);
        return this;
    }

    public PersianTurnLayout withGravity(int value) {
        map.Put(Constant.withGravity, value);
        return this;
    }

    public PersianTurnLayout withOrientation(int value) {
        map.Put(Constant.withOrientation, value);
        return this;
    }

    public PersianTurnLayout withRadius(int value) {
        map.Put(Constant.withRadius, value);
        return this;
    }

    public PersianTurnLayout withPeekDistance(int value) {
        map.Put(Constant.withPeekDistance, value);
        return this;
    }
}
