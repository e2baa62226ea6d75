/*
 * Builds ripple options by having each setter Put one value under a Constant key into a single B4A
 * Map and return this for chaining. Code in this package then reads the whole map through
 * getRipleMap.
 */
package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

@SuppressWarnings("unused")
public class PersianRipleAdapter {
    private Map ripleMap = new Map();

    /**
     * The constructor initializes the map before any setter runs. Because it is package-private,
     * only this package creates instances.
     */
    PersianRipleAdapter() {        ripleMap.Initialize();    }

    /**
     * This getter is hidden from the B4A side and is package-private. It returns the live map, so
     * values from later setter calls still appear in it.
     */
    @BA.Hide
    Map getRipleMap() {  return ripleMap;    }

    /**
     * The float is stored as a Float, while setColor, setDuration and the other int setters store
     * Integer values.
     */
    public PersianRipleAdapter setAlpha(float alpha) {
        ripleMap.Put(Constant.Alpha, alpha);
        return this;
    }

    public PersianRipleAdapter setOverlay(boolean overlay) {
        ripleMap.Put(Constant.Overlay, overlay);
        return this;
    }

    public PersianRipleAdapter setPersistent(boolean persistent) {
        ripleMap.Put(Constant.Persistent, persistent);
        return this;
    }

    public PersianRipleAdapter setDelayClick(boolean DelayClick) {
        ripleMap.Put(Constant.DelayClick, DelayClick);
        return this;
    }

    public PersianRipleAdapter setColor(int color) {
        ripleMap.Put(Constant.Color, color);
        return this;
    }

    public PersianRipleAdapter setBackground(int background) {
        ripleMap.Put(Constant.Background, background);
        return this;
    }

    public PersianRipleAdapter setDuration(int duration) {
        ripleMap.Put(Constant.Duration, duration);
        return this;
    }

    public PersianRipleAdapter setFadeDuration(int FadeDuration) {
        ripleMap.Put(Constant.FadeDuration, FadeDuration);
        return this;
    }

    public PersianRipleAdapter setHover(boolean hover) {
        ripleMap.Put(Constant.Hover, hover);
        return this;
    }

    public PersianRipleAdapter setDiameterDp(int DiameterDp) {
        ripleMap.Put(Constant.DiameterDp, DiameterDp);
        return this;
    }




}
