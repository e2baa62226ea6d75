/*
 * Gathers the options of the view-pager layout managers in one B4A Map for RecyclerLayout. The
 * package-private constructor initializes the map, and each setter stores one value under a
 * Constant key and returns this, so B4A code can chain the calls before the list is shown. The
 * manager setters and the flag setters take no argument and store Boolean true. The tuning setters
 * store the int or float they are given, boxed.
 */
package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the view-pager layouts. One of the six manager setters picks the manager; the other
 * setters tune it. Each setter puts its key for RecyclerLayout, which reads the map in
 * ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianViewPagerLayoutManager {
    /**
     * withOrientation, withRadius and withGravity use the same Constant keys as PersianTurnLayout,
     * but each holder keeps its own map, so the values never mix.
     */
    private Map map = new Map();

    PersianViewPagerLayoutManager() {
        // The map is created and initialized only here, before any setter can Put into it.
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        // Hands out the live map, so values put after this call are visible through the returned
        // reference.
        return map;
    }

    /**
     * Puts true under this manager's own key. Calling several manager setters leaves several keys
     * set, and nothing in this class removes one.
     */
    public PersianViewPagerLayoutManager CircleLayoutManager() {
        map.Put(Constant.CircleLayoutManager, true);
        return this;
    }

    public PersianViewPagerLayoutManager CircleScaleLayoutManager() {
        map.Put(Constant.CircleScaleLayoutManager, true);
        return this;
    }

    public PersianViewPagerLayoutManager CarouselLayoutManager() {
        map.Put(Constant.CarouselLayoutManager, true);
        return this;
    }

    public PersianViewPagerLayoutManager GalleryLayoutManager() {
        map.Put(Constant.GalleryLayoutManager, true);
        return this;
    }

    public PersianViewPagerLayoutManager RotateLayoutManager() {
        map.Put(Constant.RotateLayoutManager, true);
        return this;
    }

    public PersianViewPagerLayoutManager ScaleLayoutManager() {
        map.Put(Constant.ScaleLayoutManager, true);
        return this;
    }

    /**
     * Stored as an Integer, while the float setters below store Float values, so a reader has to
     * fetch each key as the type its setter used.
     */
    public PersianViewPagerLayoutManager withItemSpace(int value) {
        map.Put(Constant.withItemSpace, value);
        return this;
    }

    /**
     * Once called, this flag holds true for the life of the holder, because no setter puts false
     * back.
     */
    public PersianViewPagerLayoutManager withReverseLayout() {
        map.Put(Constant.withReverseLayout, true);
        return this;
    }

    public PersianViewPagerLayoutManager withReverseRotate() {
        map.Put(Constant.withReverseRotate, true);
        return this;
    }

    public PersianViewPagerLayoutManager withFlipRotate() {
        map.Put(Constant.withFlipRotate, true);
        return this;
    }

    public PersianViewPagerLayoutManager withRotateFromEdge() {
        map.Put(Constant.withRotateFromEdge, true);
        return this;
    }

    public PersianViewPagerLayoutManager withEnableBringCenterToFront() {
        map.Put(Constant.withEnableBringCenterToFront, true);
        return this;
    }

    public PersianViewPagerLayoutManager withOrientation(int value) {
        map.Put(Constant.withOrientation, value);
        return this;
    }

    public PersianViewPagerLayoutManager withMinScale(float value) {
        map.Put(Constant.withMinScale, value);
        return this;
    }

    public PersianViewPagerLayoutManager withMaxVisibleItemCount(int value) {
        map.Put(Constant.withMaxVisibleItemCount, value);
        return this;
    }

    /**
     * withMaxAlpha and withMinAlpha are stored separately, and nothing checks that the minimum is
     * below the maximum. The same holds for withMinRemoveAngle and withMaxRemoveAngle.
     */
    public PersianViewPagerLayoutManager withMaxAlpha(float value) {
        map.Put(Constant.withMaxAlpha, value);
        return this;
    }

    public PersianViewPagerLayoutManager withMinAlpha(float value) {
        map.Put(Constant.withMinAlpha, value);
        return this;
    }

    public PersianViewPagerLayoutManager withDistanceToBottom(int value) {
        map.Put(Constant.withDistanceToBottom, value);
        return this;
    }

    public PersianViewPagerLayoutManager withAngle(float value) {
        map.Put(Constant.withAngle, value);
        return this;
    }

    public PersianViewPagerLayoutManager withCenterScale(float value) {
        map.Put(Constant.withCenterScale, value);
        return this;
    }

    public PersianViewPagerLayoutManager withRadius(int value) {
        map.Put(Constant.withRadius, value);
        return this;
    }

    public PersianViewPagerLayoutManager withAngleInterval(int value) {
        map.Put(Constant.withAngleInterval, value);
        return this;
    }

    public PersianViewPagerLayoutManager withGravity(int value) {
        map.Put(Constant.withGravity, value);
        return this;
    }

    public PersianViewPagerLayoutManager withZAlignment(int value) {
        map.Put(Constant.withZAlignment, value);
        return this;
    }

    public PersianViewPagerLayoutManager withMaxRemoveAngle(float value) {
        map.Put(Constant.withMaxRemoveAngle, value);
        return this;
    }

    public PersianViewPagerLayoutManager withMinRemoveAngle(float value) {
        map.Put(Constant.withMinRemoveAngle, value);
        return this;
    }

    /**
     * Like every setter here, this stores the value unchecked, so zero or negative numbers are
     * kept exactly as given.
     */
    public PersianViewPagerLayoutManager withMoveSpeed(float value) {
        map.Put(Constant.withMoveSpeed, value);
        return this;
    }
}
