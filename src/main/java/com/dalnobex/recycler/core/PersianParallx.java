/*
 * Collects title, scrim, image and floating-button options in a B4A Map, keyed by Constant fields,
 * for code in this package to read back. Each setter Puts one value and returns this, so calls
 * chain in any order, and calling a setter twice keeps only the last value. The package-private
 * constructor initializes the map, and getParallxMap returns that same live map.
 */
package com.dalnobex.recycler.core;

import android.view.Gravity;

import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

@SuppressWarnings("unused")
public class PersianParallx {

    /**
     * These are copies of Android's Gravity.START and Gravity.END, taken when the class loads.
     * They are not final, so reassigning them affects every later reader.
     */
    public static int GravitySTART = Gravity.START;
    public static int GravityEND = Gravity.END;
    /**
     * The map is created when the object is built and initialized in the constructor before any
     * setter can run, and every setter writes into it.
     */
    private Map ParallxMap = new Map();

    PersianParallx() {
        ParallxMap.Initialize();
    }

    Map getParallxMap() {
        return ParallxMap;
    }

    public PersianParallx contentScrimColor(int color) {
        ParallxMap.Put(Constant.contentScreemColor, color);
        return this;
    }

    public PersianParallx collapsedTitleTextColor(int parallaxTitleTextColor) {
        ParallxMap.Put(Constant.collapsedTitleTextColor, parallaxTitleTextColor);
        return this;
    }

    public PersianParallx expandedTitleColor(int parallaxTitleTextColor) {
        ParallxMap.Put(Constant.expandedTitleColor, parallaxTitleTextColor);
        return this;
    }

    public PersianParallx collapsedTitleGravity(int gravtiy) {
        ParallxMap.Put(Constant.collapsedTitleGravity, gravtiy);
        return this;
    }

    public PersianParallx expandedTitleGravity(int gravtiy) {
        ParallxMap.Put(Constant.expandedTitleGravity, gravtiy);
        return this;
    }

    /**
     * Only true is ever stored here, and the same holds for backButtonEnable. No method puts
     * false, so once a flag is set it stays in the map.
     */
    public PersianParallx floatButtonEnable() {
        ParallxMap.Put(Constant.floatButtonEnable, true);
        return this;
    }

    public PersianParallx backButtonEnable() {
        ParallxMap.Put(Constant.backButtonEnable, true);
        return this;
    }

    public PersianParallx floatButtonGravity(int gravtiy) {
        ParallxMap.Put(Constant.floatButtonGravity, gravtiy);
        return this;
    }

    public PersianParallx floatButtonColor(int color) {
        ParallxMap.Put(Constant.floatButtonColor, color);
        return this;
    }

    public PersianParallx floatButtonRippleColor(int color) {
        ParallxMap.Put(Constant.floatButtonRippleColor, color);
        return this;
    }

    public PersianParallx floatButtonDrawable(String drawable) {
        ParallxMap.Put(Constant.floatButtonDrawable, drawable);
        return this;
    }

    /**
     * This setter stores a boxed Long, unlike the int setters, so a reader must expect a Long
     * under this key.
     */
    public PersianParallx scrimAnimationDuration(long duration) {
        ParallxMap.Put(Constant.scrimAnimationDuration, duration);
        return this;
    }

    public PersianParallx expandedTitleMargin(int margin) {
        ParallxMap.Put(Constant.expandedTitleMargin, margin);
        return this;
    }

    /**
     * Any Object is stored as given, and its type is first met when something reads the key.
     */
    public PersianParallx parallaxImage(Object bitmap) {
        ParallxMap.Put(Constant.paralaxImage, bitmap);
        return this;
    }

    public PersianParallx title(String title) {
        ParallxMap.Put(Constant.title, title);
        return this;
    }

    public PersianParallx titleTypeface(String Typeface) {
        ParallxMap.Put(Constant.titleTypface, Typeface);
        return this;
    }


}
