/*
 * Records which row animations to use, and their timings, in one B4A Map that RecyclerLayout reads
 * when it shows the list. The constructor initializes the map, and each setter puts one value and
 * returns this for chaining. The four animation setters each put Boolean true under a separate
 * key.
 */
package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Entrance animations of the rows and the scale item animator. Each setter puts its key for
 * RecyclerLayout, which reads the map in ShowRecycler.
 */
@SuppressWarnings("unused")
public class RecyclerAnimator {
    private Map map = new Map();

    RecyclerAnimator() {
        map.Initialize();
    }

    @BA.Hide
    Map getItemAnimatorMap() {
        return map;
    }

    /**
     * duration, firstonly and removeduration are stored apart from the animation flags, so they
     * can be set in any order before the list is shown.
     */
    public RecyclerAnimator duration(int value) {
        map.Put(Constant.duration, value);
        return this;
    }

    public RecyclerAnimator firstonly(boolean value) {
        map.Put(Constant.firstonly, value);
        return this;
    }

    public RecyclerAnimator removeduration(int value) {
        map.Put(Constant.removeduration, value);
        return this;
    }

    public RecyclerAnimator AlphaAnimationAdapter() {
        map.Put(Constant.AlphaAnimationAdapter, true);
        return this;
    }

    public RecyclerAnimator SlideAnimationAdapter() {
        map.Put(Constant.SlideAnimationAdapter, true);
        return this;
    }

    public RecyclerAnimator ScaleAnimationAdapter() {
        map.Put(Constant.ScaleAnimationAdapter, true);
        return this;
    }

    public RecyclerAnimator ScaleItemAnimation() {
        map.Put(Constant.ScaleItemAnimation, true);
        return this;
    }
}
