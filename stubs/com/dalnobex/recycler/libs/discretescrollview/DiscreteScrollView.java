// Stand-in for the discrete scroll view bundled with the list library (no registry serves it): a list
// that always comes to rest with one item in its centre, reports the centred item and the scroll progress
// between items to its listeners, and lets a transformer scale the items by their distance from the centre.
package com.dalnobex.recycler.libs.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.recycler.libs.discretescrollview.transform.ScaleTransformer;
import com.dalnobex.recycler.views.CustomScrollBarRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its items out itself in a line: a layout manager set from outside only hands over its orientation
 * and direction. Padding of half the free space before and after the items lets the first and last item
 * reach the centre.
 */
public class DiscreteScrollView extends CustomScrollBarRecyclerView {

    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    /** scrollPosition: the share of the way from the current to the new item, negative towards a lower position. */
    public interface ScrollListener<T extends RecyclerView.ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private Manager manager;
    private ScaleTransformer transformer;
    private int current = NO_POSITION, settlingTo = NO_POSITION;
    private int clampTransformProgressAfter = 1, itemTransitionTimeMillis = 150, slideOnFlingThreshold = 2100, offscreenItems;
    private boolean slideOnFling;
    private final Runnable afterLayout = this::afterLayout;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        manager = new Manager(context);
        super.setLayoutManager(manager);
        setClipToPadding(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) settle();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                transformItems();
                reportScroll();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        manager.setOrientation(orientation == DSVOrientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (manager == null) {
            super.setLayoutManager(layout);
        } else if (layout instanceof LinearLayoutManager && layout != manager) {
            manager.setOrientation(((LinearLayoutManager) layout).getOrientation());
            manager.setReverseLayout(((LinearLayoutManager) layout).getReverseLayout());
        }
    }

    public void addOnItemChangedListener(OnItemChangedListener<ViewHolder> listener) {
        itemChangedListeners.add(listener);
    }

    public void addScrollListener(ScrollListener<ViewHolder> listener) {
        scrollListeners.add(listener);
    }

    /** Items further than this many item sizes from the centre are transformed as if they stood there. */
    public void setClampTransformProgressAfter(int items) {
        clampTransformProgressAfter = items;
        transformItems();
    }

    /** Time the move to the neighbouring item takes. */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    /** With slide on fling, flings faster than this (pixels a second) pass several items; slower ones move one. */
    public void setSlideOnFlingThreshold(int threshold) {
        slideOnFlingThreshold = threshold;
    }

    /** Number of items laid out beyond each end of the visible area. */
    public void setOffscreenItems(int items) {
        offscreenItems = items;
        requestLayout();
    }

    public void setOverScrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /** Without slide on fling a fling moves exactly one item. */
    public void setSlideOnFling(boolean slide) {
        slideOnFling = slide;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
        transformItems();
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int velocity = manager.getOrientation() == HORIZONTAL ? velocityX : velocityY;
        if (slideOnFling && Math.abs(velocity) > slideOnFlingThreshold) return super.fling(velocityX, velocityY);
        if (current == NO_POSITION || velocity == 0) return false;
        int target = current + ((velocity > 0) != manager.getReverseLayout() ? 1 : -1);
        if (target < 0 || target >= getAdapter().getItemCount()) return false;
        smoothScrollToPosition(target);
        return true;
    }

    private int size(View view) {
        return manager.getOrientation() == HORIZONTAL ? view.getWidth() : view.getHeight();
    }

    /** Signed distance from the list's centre to the item's centre, in pixels. */
    private int offset(View item) {
        return manager.getOrientation() == HORIZONTAL
                ? (item.getLeft() + item.getRight() - getWidth()) / 2
                : (item.getTop() + item.getBottom() - getHeight()) / 2;
    }

    private void transformItems() {
        if (transformer == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            float position = offset(item) / (float) Math.max(1, size(item));
            transformer.transformItem(item, Math.max(-clampTransformProgressAfter, Math.min(clampTransformProgressAfter, position)));
        }
    }

    private void reportScroll() {
        View view = manager.findViewByPosition(current);
        if (view == null || offset(view) == 0 || scrollListeners.isEmpty()) return;
        float progress = -offset(view) / (float) Math.max(1, size(view));
        if (manager.getReverseLayout()) progress = -progress;
        progress = Math.max(-1f, Math.min(1f, progress));
        int next = current + (progress > 0 ? 1 : -1);
        if (next < 0 || next >= getAdapter().getItemCount()) return;
        for (ScrollListener<ViewHolder> l : scrollListeners) {
            l.onScroll(progress, current, next, findViewHolderForAdapterPosition(current), findViewHolderForAdapterPosition(next));
        }
    }

    /** Moves the item nearest the centre into it; once it stands there, it becomes the current item. */
    private void settle() {
        View nearest = null;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            if (nearest == null || Math.abs(offset(item)) < Math.abs(offset(nearest))) nearest = item;
        }
        int position = nearest == null ? NO_POSITION : getChildAdapterPosition(nearest);
        if (position == NO_POSITION) return;
        int delta = offset(nearest);
        // A second try for the same item means the list cannot move further: take it as it stands.
        if (delta != 0 && position != settlingTo) {
            settlingTo = position;
            boolean horizontal = manager.getOrientation() == HORIZONTAL;
            smoothScrollBy(horizontal ? delta : 0, horizontal ? 0 : delta, null, itemTransitionTimeMillis);
            return;
        }
        settlingTo = NO_POSITION;
        if (position != current) {
            current = position;
            for (OnItemChangedListener<ViewHolder> l : itemChangedListeners) l.onCurrentItemChanged(getChildViewHolder(nearest), position);
        }
    }

    /** After each layout: pads the ends so the end items can reach the centre, transforms, and settles. */
    private void afterLayout() {
        if (getChildCount() == 0) return;
        boolean horizontal = manager.getOrientation() == HORIZONTAL;
        int pad = Math.max(0, ((horizontal ? getWidth() : getHeight()) - size(getChildAt(0))) / 2);
        if ((horizontal ? getPaddingLeft() : getPaddingTop()) != pad || (horizontal ? getPaddingRight() : getPaddingBottom()) != pad) {
            setPadding(horizontal ? pad : 0, horizontal ? 0 : pad, horizontal ? pad : 0, horizontal ? 0 : pad);
            manager.scrollToPositionWithOffset(Math.max(0, current), 0);
            return;
        }
        transformItems();
        if (getScrollState() == SCROLL_STATE_IDLE) settle();
    }

    private class Manager extends LinearLayoutManager {

        Manager(Context context) {
            super(context);
        }

        @Override
        protected void calculateExtraLayoutSpace(@NonNull State state, @NonNull int[] extraLayoutSpace) {
            int extra = getChildCount() == 0 ? 0 : offscreenItems * size(getChildAt(0));
            extraLayoutSpace[0] = extra;
            extraLayoutSpace[1] = extra;
        }

        /** With the ends padded, an item at the start of the padded area stands in the centre. */
        @Override
        public void scrollToPosition(int position) {
            scrollToPositionWithOffset(position, 0);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                }

                @Override
                protected int calculateTimeForDeceleration(int dx) {
                    return itemTransitionTimeMillis;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        @Override
        public void onLayoutCompleted(State state) {
            super.onLayoutCompleted(state);
            DiscreteScrollView.this.removeCallbacks(afterLayout);
            DiscreteScrollView.this.post(afterLayout);
        }
    }
}
