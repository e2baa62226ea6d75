// Stand-in for the base of the view-pager layout managers bundled with the list library, which no registry
// serves (also the base of the carousel stand-in beside it). The scroll position `pos` counts items; the item
// of slot k lies t = k - pos items from the centre, and each manager says where and how an item at t is drawn.
package com.dalnobex.recycler.libs.viewpagerlayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {
    protected int orientation = RecyclerView.HORIZONTAL;
    /** reverse: items run the other way; loop: the list runs round endlessly. */
    protected boolean reverse, loop;
    protected float moveSpeed = 1f;
    /** Items shown at most (-1: all that fit); distance of the items from the bottom or end edge (-1: centred). */
    protected int maxVisible = -1, distanceToBottom = -1;
    /** Measured size of the centred item; all items are taken to be of its size. */
    protected int itemW, itemH;
    protected float pos;
    private boolean bringCenterToFront, smoothScrollbar;

    /** Finger travel in pixels (at move speed 1) that moves the list on by one item. */
    protected abstract float step();

    /** Whether an item t items from the centre is to be shown. By default while it overlaps the space. */
    protected boolean shows(float t) {
        return onScreen(t * step());
    }

    /** Lays out and transforms an item t items from the centre. */
    protected abstract void place(View v, float t);

    /** Drawing order: items with a larger key are drawn above. By default items towards the end lie above. */
    protected float z(float t) {
        return t;
    }

    protected boolean horizontal() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    public void setEnableBringCenterToFront(boolean enable) {
        bringCenterToFront = enable;
        requestLayout();
    }

    /** Enabled: the scroll bar moves by pixels; otherwise by whole items. */
    public void setSmoothScrollbarEnabled(boolean enabled) {
        smoothScrollbar = enabled;
    }

    /** Adapter position of the item nearest the centre. */
    public int getCurrentPosition() {
        int n = getItemCount();
        return n == 0 ? 0 : Math.floorMod(Math.round(pos), n);
    }

    /** Pixels to scroll to bring an adapter position to the centre (the shorter way round when looping). */
    protected int pixelsTo(int position) {
        float target = position;
        if (loop) {
            int n = getItemCount(), c = Math.round(pos), d = Math.floorMod(position - c, n);
            target = c + (d > n / 2 ? d - n : d);
        }
        return Math.round((target - pos) * step() / moveSpeed) * (reverse ? -1 : 1);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        pos = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (getChildCount() > 0) {
            int d = pixelsTo(position);
            recyclerView.smoothScrollBy(horizontal() ? d : 0, horizontal() ? 0 : d);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(recycler);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return bar(loop ? pos - getItemCount() * (float) Math.floor(pos / getItemCount()) : pos);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return computeHorizontalScrollOffset(state);
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return bar(1);
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return bar(1);
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return bar(getItemCount());
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return bar(getItemCount());
    }

    private int bar(float items) {
        return getChildCount() == 0 ? 0 : Math.round(items * (smoothScrollbar ? step() / moveSpeed : 1));
    }

    private int scrollBy(int d, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || d == 0) {
            return 0;
        }
        float unit = step() / moveSpeed, want = pos + (reverse ? -d : d) / unit;
        float next = loop ? want : Math.max(0, Math.min(want, getItemCount() - 1));
        int used = next == want ? d : Math.round((next - pos) * unit) * (reverse ? -1 : 1);
        pos = next;
        fill(recycler);
        return used;
    }

    private boolean visible(float t) {
        return (maxVisible < 0 || Math.abs(t) <= maxVisible / 2f) && shows(reverse ? -t : t);
    }

    private float key(float t) {
        return bringCenterToFront && Math.abs(t) < .5f ? Float.MAX_VALUE : z(reverse ? -t : t);
    }

    /** Lays out the shown items from the centre outwards, drawn in z order, and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int n = getItemCount();
        if (n > 0) {
            if (!loop) {
                pos = Math.max(0, Math.min(pos, n - 1));
            }
            int c = Math.round(pos), lo = loop ? c - (n - 1) / 2 : 0, hi = loop ? c + n / 2 : n - 1;
            View first = recycler.getViewForPosition(Math.floorMod(c, n));
            measureChildWithMargins(first, 0, 0);
            itemW = getDecoratedMeasuredWidth(first);
            itemH = getDecoratedMeasuredHeight(first);
            List<Integer> slots = new ArrayList<>();
            for (int k = 0, added = 1; added > 0; k++) {
                added = 0;
                for (int slot : new int[]{c - k, c + k}) {
                    if (slot >= lo && slot <= hi && !slots.contains(slot) && visible(slot - pos)) {
                        slots.add(slot);
                        added++;
                    }
                }
            }
            slots.sort((a, b) -> Float.compare(key(a - pos), key(b - pos)));
            for (int slot : slots) {
                View v = slot == c ? first : recycler.getViewForPosition(Math.floorMod(slot, n));
                addView(v);
                if (v != first) {
                    measureChildWithMargins(v, 0, 0);
                }
                v.setRotation(0);
                v.setRotationX(0);
                v.setRotationY(0);
                v.setScaleX(1);
                v.setScaleY(1);
                v.setAlpha(1);
                place(v, reverse ? pos - slot : slot - pos);
            }
            if (!slots.contains(c)) {
                recycler.recycleView(first);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    /** Main-axis size of an item. */
    protected int main() {
        return horizontal() ? itemW : itemH;
    }

    /** Main-axis size of the space inside the padding. */
    protected int space() {
        return horizontal() ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    protected float midX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    protected float midY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /** Whether an item whose centre lies `along` pixels from the middle overlaps the space. */
    protected boolean onScreen(float along) {
        return Math.abs(along) < (space() + main()) / 2f;
    }

    /** Places an item `along` pixels from the middle on the main axis; across, centred or distanceToBottom from the far edge. */
    protected void put(View v, float along) {
        float x = midX(), y = midY();
        if (distanceToBottom >= 0) {
            if (horizontal()) {
                y = getHeight() - getPaddingBottom() - distanceToBottom - itemH / 2f;
            } else {
                x = getWidth() - getPaddingRight() - distanceToBottom - itemW / 2f;
            }
        }
        at(v, horizontal() ? x + along : x, horizontal() ? y : y + along);
    }

    /** Lays out an item centred on (x, y). */
    protected void at(View v, float x, float y) {
        int w = getDecoratedMeasuredWidth(v), h = getDecoratedMeasuredHeight(v);
        int l = Math.round(x - w / 2f), t = Math.round(y - h / 2f);
        layoutDecorated(v, l, t, l + w, t + h);
    }

    /** The setters every manager's builder has; M is the manager it builds, B the builder. */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<M extends ViewPagerLayoutManager, B extends Builder<M, B>> {
        final M m;

        Builder(M m) {
            this.m = m;
        }

        public B setMoveSpeed(float moveSpeed) {
            m.moveSpeed = moveSpeed;
            return (B) this;
        }

        public B setOrientation(int orientation) {
            m.orientation = orientation;
            return (B) this;
        }

        public B setReverseLayout(boolean reverse) {
            m.reverse = reverse;
            return (B) this;
        }

        public B setMaxVisibleItemCount(int count) {
            m.maxVisible = count;
            return (B) this;
        }

        public B setDistanceToBottom(int distance) {
            m.distanceToBottom = distance;
            return (B) this;
        }

        public M build() {
            return m;
        }
    }
}
