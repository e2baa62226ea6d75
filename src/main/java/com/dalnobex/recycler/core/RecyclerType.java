package com.dalnobex.recycler.core;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;
import com.dalnobex.recycler.enums.enums;

/**
 * The code builder that RecyclerLayout.Builder returns. Each call puts the keys InnerInitialize
 * reads, and Build builds the list; after it the option holders are filled and ShowRecycler shows
 * the list. The layout-manager calls exclude each other.
 */
@BA.ShortName("PersianRecyclerBuilder")
public class RecyclerType {
    private final RecyclerLayout recyclerLayout;
    private final Map map = new Map();

    RecyclerType(RecyclerLayout recyclerLayout) {
        this.recyclerLayout = recyclerLayout;
        map.Initialize();
        map.Put(Constant.layouttype, enums.LayoutType.B4A);
    }

    /**
     * The recycler view that shows the rows; NormalRecycler when not set.
     */
    public RecyclerType setRecyclerType(enums.RecyclerType value) {
        map.Put(Constant.recyclertype, value);
        return this;
    }

    /**
     * How rows are made: B4A panels or XML layouts; B4A when not set.
     */
    public RecyclerType setLayoutType(enums.LayoutType value) {
        map.Put(Constant.layouttype, value);
        return this;
    }

    public RecyclerType RTL() {
        map.Put(Constant.RTL, true);
        return this;
    }

    public RecyclerType Horizontal() {
        map.Put(Constant.Horizontal, true);
        return this;
    }

    /**
     * A collapsing parallax header above the list (the activity must be an AppCompatActivity
     * without an action bar).
     */
    public RecyclerType withParalax() {
        map.Put(Constant.withParalax, true);
        return this;
    }

    /**
     * Pull to refresh.
     */
    public RecyclerType refreshlayout() {
        map.Put(Constant.refreshlayout, true);
        return this;
    }

    /**
     * Direction (AutoPlay_LEFT or AutoPlay_RIGHT) and interval in ms of the auto-play recycler.
     */
    public RecyclerType AutoPlay(int direction, int interval) {
        map.Put(Constant.Direction, direction);
        map.Put(Constant.TimeInterval, interval);
        return this;
    }

    /**
     * The layout of the graph view's nodes.
     */
    public RecyclerType layoutname(String value) {
        map.Put(Constant.layoutname, value);
        return this;
    }

    public RecyclerType ListView() {
        map.Put(Constant.ListView, true);
        return this;
    }

    public RecyclerType GridView(int spanCount) {
        map.Put(Constant.GridView, true);
        map.Put(Constant.SpanCount, spanCount);
        return this;
    }

    public RecyclerType StaggeredGridView(int spanCount) {
        map.Put(Constant.StaggeredGridView, true);
        map.Put(Constant.SpanCount, spanCount);
        return this;
    }

    public RecyclerType ReverseLayout() {
        map.Put(Constant.ReverseLayout, true);
        return this;
    }

    public RecyclerType StackFromEnd() {
        map.Put(Constant.StackFromEnd, true);
        return this;
    }

    public RecyclerType CardLayout() {
        map.Put(Constant.cardlayout, true);
        return this;
    }

    public RecyclerType StickyHeader() {
        map.Put(Constant.StickyHeader, true);
        return this;
    }

    public RecyclerType CarouselLayout() {
        map.Put(Constant.CarouselLayout, true);
        return this;
    }

    /**
     * A carousel whose items repeat in a circle.
     */
    public RecyclerType CircleCarouselLayout() {
        map.Put(Constant.CarouselLayout, true);
        map.Put(Constant.circleLayout, true);
        return this;
    }

    public RecyclerType FlexboxLayoutManager() {
        map.Put(Constant.FlexboxLayoutManager, true);
        return this;
    }

    public RecyclerType FanLayoutManager() {
        map.Put(Constant.FanLayoutManager, true);
        return this;
    }

    public RecyclerType VegaLayoutManager() {
        map.Put(Constant.VegaLayoutManager, true);
        return this;
    }

    public RecyclerType TurnLayoutManager() {
        map.Put(Constant.TurnLayoutManager, true);
        return this;
    }

    public RecyclerType ViewPagerLayoutManager() {
        map.Put(Constant.ViewPagerLayoutManager, true);
        return this;
    }

    public RecyclerType LadderLayoutManager() {
        map.Put(Constant.LadderLayoutManager, true);
        return this;
    }

    public RecyclerType StackLayoutManager() {
        map.Put(Constant.StackLayoutManager, true);
        return this;
    }

    public RecyclerType PickerLayoutManager() {
        map.Put(Constant.PickerLayoutManager, true);
        return this;
    }

    /**
     * Rows with a swipe menu: onCreateViewHolder returns a SwipeMenuLayout.
     */
    public RecyclerType SwipeLayout() {
        map.Put(Constant.SwipeLayout, true);
        return this;
    }

    public RecyclerType Movable() {
        map.Put(Constant.Movable, true);
        return this;
    }

    public RecyclerType Swipeble() {
        map.Put(Constant.Swipeble, true);
        return this;
    }

    public RecyclerType LinearSnap() {
        map.Put(Constant.LinearSnap, true);
        return this;
    }

    public RecyclerType GravitySnap(int gravity, boolean snapLastItem) {
        map.Put(Constant.GravitySnap, true);
        map.Put(Constant.gravity, gravity);
        map.Put(Constant.enableSnapLastItem, snapLastItem);
        return this;
    }

    public RecyclerType GravityPagerSnap(int gravity, boolean snapLastItem) {
        map.Put(Constant.GravityPagerSnap, true);
        map.Put(Constant.gravity, gravity);
        map.Put(Constant.enableSnapLastItem, snapLastItem);
        return this;
    }

    /**
     * Orientation is Oriantation_Horizontal or Oriantation_Vertical, as for the custom divider.
     */
    public RecyclerType DefaultDividier(int orientation) {
        map.Put(Constant.DefaultDividier, true);
        map.Put(Constant.DividierOriantation, orientation);
        return this;
    }

    public RecyclerType CustomDividier(Drawable divider, int orientation) {
        map.Put(Constant.CustomDividier, divider);
        map.Put(Constant.DividierOriantation, orientation);
        return this;
    }

    public RecyclerType withScrollListener() {
        map.Put(Constant.withScrollListener, true);
        return this;
    }

    /**
     * Rows that ripple when touched, with the options of getPersianRipleAdapter.
     */
    public RecyclerType RippleView() {
        map.Put(Constant.RippleView, true);
        return this;
    }

    /**
     * Position is one of the SCROLLBAR_POSITION constants.
     */
    public RecyclerType ScrollBar(boolean enabled, int position) {
        map.Put(Constant.ScrollBarEnabled, enabled);
        map.Put(Constant.SCROLLBAR_POSITION, position);
        return this;
    }

    public RecyclerType ScrollBarColor(int value) {
        map.Put(Constant.ScrollBarColor, value);
        return this;
    }

    public RecyclerType ScrollBarFadeDuration(int value) {
        map.Put(Constant.ScrollBarFadeDuration, value);
        return this;
    }

    public void Build() {
        map.Put(Constant.Builded, true);
        recyclerLayout.InnerInitialize(map);
    }
}
