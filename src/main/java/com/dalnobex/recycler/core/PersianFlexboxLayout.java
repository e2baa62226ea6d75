package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the flexbox layout; the values are the flexbox constants. Each setter puts its key
 * for RecyclerLayout, which reads the map in ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianFlexboxLayout {
    private Map map = new Map();

    PersianFlexboxLayout() {
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        return map;
    }

    public PersianFlexboxLayout AlignContent(int value) {
        map.Put(Constant.AlignContent, value);
        return this;
    }

    public PersianFlexboxLayout FlexDirection(int value) {
        map.Put(Constant.FlexDirection, value);
        return this;
    }

    public PersianFlexboxLayout FlexWrap(int value) {
        map.Put(Constant.FlexWrap, value);
        return this;
    }

    public PersianFlexboxLayout JustifyContent(int value) {
        map.Put(Constant.JustifyContent, value);
        return this;
    }

    public PersianFlexboxLayout MaxLine(int value) {
        map.Put(Constant.MaxLine, value);
        return this;
    }
}
