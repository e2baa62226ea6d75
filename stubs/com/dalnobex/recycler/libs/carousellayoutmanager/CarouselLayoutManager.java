// Stand-in for the carousel layout manager bundled with the list library, which no registry serves: the centred
// item lies on top and up to three neighbours a side, drawn under it, close up towards the edges; with
// circleLayout the list runs round endlessly. It shares the base of the view-pager stand-ins.
package com.dalnobex.recycler.libs.carousellayoutmanager;

import android.view.View;

import com.dalnobex.recycler.libs.viewpagerlayoutmanager.ViewPagerLayoutManager;

public class CarouselLayoutManager extends ViewPagerLayoutManager {
    private CarouselZoomPostLayoutListener postLayoutListener;

    public CarouselLayoutManager(int orientation) {
        this(orientation, false);
    }

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.orientation = orientation;
        loop = circleLayout;
        maxVisible = 6;
    }

    public void setPostLayoutListener(CarouselZoomPostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    /** Main-axis distance of an item's centre from the middle: at most one and a half items. */
    private float along(float t) {
        return 1.5f * main() * t / (1 + Math.abs(t));
    }

    @Override
    protected float step() {
        return main();
    }

    @Override
    protected boolean shows(float t) {
        return onScreen(along(t));
    }

    @Override
    protected float z(float t) {
        return -Math.abs(t);
    }

    @Override
    protected void place(View v, float t) {
        put(v, along(t));
        if (postLayoutListener != null) {
            postLayoutListener.transformChild(v, t);
        }
    }
}
