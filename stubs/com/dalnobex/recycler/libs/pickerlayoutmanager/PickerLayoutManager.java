// Stand-in for the picker layout-manager library bundled with the list library (no registry serves it):
// a linear list that shrinks (and optionally fades) items by their distance from its centre and names
// the centred item when scrolling stops.
package com.dalnobex.recycler.libs.pickerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PickerLayoutManager extends LinearLayoutManager {
    private boolean changeAlpha;
    /** Part of its size an item loses at scaleDownDistance from the centre and beyond. */
    private float scaleDownBy = 0.5f;
    /** Distance, as a part of half the list, over which items shrink. */
    private float scaleDownDistance = 0.9f;
    private onScrollStopListener listener;

    public interface onScrollStopListener {
        void selectedView(View view);
    }

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

    public void setScaleDownBy(float scaleDownBy) {
        this.scaleDownBy = scaleDownBy;
    }

    public void setScaleDownDistance(float scaleDownDistance) {
        this.scaleDownDistance = scaleDownDistance;
    }

    public void setOnScrollStopListener(onScrollStopListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scale();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scale();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scale();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null || getChildCount() == 0) {
            return;
        }
        View centred = getChildAt(0);
        for (int i = 1; i < getChildCount(); i++) {
            if (distance(getChildAt(i)) < distance(centred)) {
                centred = getChildAt(i);
            }
        }
        listener.selectedView(centred);
    }

    private float distance(View child) {
        return getOrientation() == RecyclerView.HORIZONTAL
                ? Math.abs((getDecoratedLeft(child) + getDecoratedRight(child) - getWidth()) / 2f)
                : Math.abs((getDecoratedTop(child) + getDecoratedBottom(child) - getHeight()) / 2f);
    }

    private void scale() {
        float reach = Math.max(1f, scaleDownDistance * (getOrientation() == RecyclerView.HORIZONTAL ? getWidth() : getHeight()) / 2f);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float scale = 1 - scaleDownBy * Math.min(reach, distance(child)) / reach;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(changeAlpha ? scale : 1);
        }
    }
}
