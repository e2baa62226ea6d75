// Stand-in for the ladder layout-manager library bundled with the list library (no registry serves it):
// items of a fixed height-to-width ratio scroll up (left, when horizontal) onto a ladder at the start
// of the list, where each step peeks out by the peek size, shrinks by the scale and the last step
// vanishes; reverse puts the ladder at the end. A ChildDecorateHelper can decorate each step.
package com.dalnobex.recycler.libs.ladderlayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LadderLayoutManager extends RecyclerView.LayoutManager {
    private final float itemHeightWidthRatio, scale;
    private final boolean vertical;
    private int childPeekSize = 30, maxItemLayoutCount = 4;
    /** Part of a step the last ladder item moves before it starts to fade. */
    private float vanishOffset;
    private boolean reverse;
    private ChildDecorateHelper childDecorateHelper;
    /** Scroll distance; item i is at the front of the ladder when it equals i * unit. */
    private int offset, unit = 1, itemWidth, itemHeight;
    private int pending = RecyclerView.NO_POSITION;

    /** Decorates an item for its layer: 0 in front of the ladder or below it, growing with depth. */
    public interface ChildDecorateHelper {
        void decorateChild(View child, float layer, int maxLayer);
    }

    /** Lifts items in front of the ladder to the given elevation and lowers the deeper steps to 0. */
    public static class DefaultChildDecorateHelper implements ChildDecorateHelper {
        private final float elevation;

        public DefaultChildDecorateHelper(float elevation) {
            this.elevation = elevation;
        }

        @Override
        public void decorateChild(View child, float layer, int maxLayer) {
            child.setElevation(elevation * (1 - Math.min(layer, maxLayer) / Math.max(1, maxLayer)));
        }
    }

    public LadderLayoutManager(float itemHeightWidthRatio, float scale, int orientation) {
        this.itemHeightWidthRatio = itemHeightWidthRatio;
        this.scale = scale;
        vertical = orientation == RecyclerView.VERTICAL;
    }

    public void setChildPeekSize(int childPeekSize) {
        this.childPeekSize = childPeekSize;
        requestLayout();
    }

    public void setMaxItemLayoutCount(int maxItemLayoutCount) {
        this.maxItemLayoutCount = Math.max(1, maxItemLayoutCount);
        requestLayout();
    }

    public void setVanishOffset(float vanishOffset) {
        this.vanishOffset = vanishOffset;
        requestLayout();
    }

    public void setChildDecorateHelper(ChildDecorateHelper childDecorateHelper) {
        this.childDecorateHelper = childDecorateHelper;
        requestLayout();
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        requestLayout();
    }

    /** The item nearest to the front of the ladder. */
    int frontPosition() {
        return Math.round(offset / (float) unit);
    }

    /** The scroll that brings the item to the front of the ladder. */
    int[] distanceTo(int position) {
        int by = (position * unit - offset) * (reverse ? -1 : 1);
        return vertical ? new int[]{0, by} : new int[]{by, 0};
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // a full-width (full-height) item of the ratio, made smaller when it does not fit
        itemWidth = vertical ? width : Math.round(height / itemHeightWidthRatio);
        itemHeight = vertical ? Math.round(width * itemHeightWidthRatio) : height;
        if (vertical && itemHeight > height) {
            itemHeight = height;
            itemWidth = Math.round(height / itemHeightWidthRatio);
        } else if (!vertical && itemWidth > width) {
            itemWidth = width;
            itemHeight = Math.round(width * itemHeightWidthRatio);
        }
        unit = Math.max(1, vertical ? itemHeight : itemWidth);
        if (pending != RecyclerView.NO_POSITION) {
            offset = pending * unit;
            pending = RecyclerView.NO_POSITION;
        }
        offset = clamp(offset);
        layout(recycler);
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(value, (getItemCount() - 1) * unit));
    }

    @Override
    public boolean canScrollHorizontally() {
        return !vertical;
    }

    @Override
    public boolean canScrollVertically() {
        return vertical;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scroll(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scroll(dy, recycler);
    }

    private int scroll(int by, RecyclerView.Recycler recycler) {
        int sign = reverse ? -1 : 1, old = offset;
        offset = clamp(offset + by * sign);
        layout(recycler);
        return (offset - old) * sign;
    }

    @Override
    public void scrollToPosition(int position) {
        pending = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int[] by = distanceTo(position);
        recyclerView.smoothScrollBy(by[0], by[1]);
    }

    private void layout(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int size = vertical ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        float front = offset / (float) unit;
        // where the front item starts: room for the steps behind it
        int base = (maxItemLayoutCount - 1) * childPeekSize;
        for (int i = Math.max(0, (int) Math.ceil(front - maxItemLayoutCount)); i < getItemCount(); i++) {
            float layer = front - i;
            int start = layer > 0 ? base - Math.round(layer * childPeekSize) : base + Math.round(-layer * unit);
            if (start >= size) {
                break;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            if (reverse) {
                start = size - start - unit;
            }
            int left = getPaddingLeft() + (vertical ? (getWidth() - getPaddingLeft() - getPaddingRight() - itemWidth) / 2 : start);
            int top = getPaddingTop() + (vertical ? start : (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2);
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
            // shrink towards the edge that peeks out
            view.setPivotX(vertical ? itemWidth / 2f : reverse ? itemWidth : 0);
            view.setPivotY(!vertical ? itemHeight / 2f : reverse ? itemHeight : 0);
            float s = layer > 0 ? (float) Math.pow(scale, layer) : 1;
            view.setScaleX(s);
            view.setScaleY(s);
            float vanishing = layer - (maxItemLayoutCount - 1) - vanishOffset;
            view.setAlpha(vanishing <= 0 ? 1 : Math.max(0, 1 - vanishing / Math.max(0.01f, 1 - vanishOffset)));
            if (childDecorateHelper != null) {
                childDecorateHelper.decorateChild(view, Math.max(0, layer), maxItemLayoutCount);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
