// Stand-in for the stack layout-manager library bundled with the list library (no registry serves it):
// cards stacked at the Config's align side, each one behind peeking out and smaller; scrolling moves
// the front card away towards the other side while the next one comes to the front.
package com.dalnobex.recycler.libs.stacklayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StackLayoutManager extends RecyclerView.LayoutManager {
    private final Config config;
    /** Scroll distance; item i is in front when it equals i * unit (the card length). */
    private int offset, unit = 1;
    private int pending;

    public StackLayoutManager(Config config) {
        this.config = config;
        pending = config.initialStackCount;
    }

    private boolean horizontal() {
        return config.align == Align.LEFT || config.align == Align.RIGHT;
    }

    /** -1 when the front card leaves towards the end of the axis: scrolling back moves it on. */
    private int sign() {
        return config.align == Align.LEFT || config.align == Align.TOP ? -1 : 1;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        unit = Math.max(1, length() - (config.maxStackCount - 1) * config.space);
        if (pending != RecyclerView.NO_POSITION) {
            offset = pending * unit;
            pending = RecyclerView.NO_POSITION;
        }
        offset = clamp(offset);
        layout(recycler);
    }

    private int length() {
        return horizontal() ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(value, (getItemCount() - 1) * unit));
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !horizontal();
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
        int old = offset;
        offset = clamp(offset + by * sign());
        layout(recycler);
        return (offset - old) * sign();
    }

    @Override
    public void scrollToPosition(int position) {
        pending = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int by = (position * unit - offset) * sign();
        recyclerView.smoothScrollBy(horizontal() ? by : 0, horizontal() ? 0 : by);
    }

    private void layout(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        boolean horizontal = horizontal();
        int length = length(), stack = (config.maxStackCount - 1) * config.space;
        int cross = horizontal ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        float front = offset / (float) unit;
        // deepest card first, so that the front card and those leaving are drawn last
        for (int i = Math.min(getItemCount() - 1, (int) front + config.maxStackCount); i >= 0; i--) {
            float level = i - front;
            // distance of the card's stack-side edge from the stack side
            int start;
            float scale = 1, alpha = 1;
            if (level <= 0) {
                start = stack + Math.round(-level * unit * config.parallex);
            } else {
                start = stack - Math.round(level * config.space);
                scale = level < 1 ? 1 - (1 - config.secondaryScale) * level
                        : config.secondaryScale * (float) Math.pow(config.scaleRatio, level - 1);
                alpha = Math.max(0, Math.min(1, config.maxStackCount - level));
            }
            if (start >= length) {
                break;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            int w = horizontal ? unit : cross, h = horizontal ? cross : unit;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft(), top = getPaddingTop();
            switch (config.align) {
                case LEFT: left += start; break;
                case RIGHT: left += length - start - unit; break;
                case TOP: top += start; break;
                default: top += length - start - unit;
            }
            layoutDecorated(view, left, top, left + w, top + h);
            // shrink towards the stack side
            view.setPivotX(config.align == Align.LEFT ? 0 : config.align == Align.RIGHT ? w : w / 2f);
            view.setPivotY(config.align == Align.TOP ? 0 : config.align == Align.BOTTOM ? h : h / 2f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(alpha);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
