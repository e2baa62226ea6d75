// Stand-in for the fan layout-manager library bundled with the list library (no registry serves it):
// a horizontal row of overlapping items, fanned out along an arc when the settings ask for it. An item
// can be selected (centred, raised and leaning by the bounce angle), straightened and deselected.
package com.dalnobex.recycler.libs.fanlayoutmanager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FanLayoutManager extends RecyclerView.LayoutManager {
    private final FanLayoutManagerSettings settings;
    /** Distance between the centres of neighbouring items. */
    private final int step;
    /** Scroll distance of the row; item i is centred when it equals i * step. */
    private int offset;
    private int pending = RecyclerView.NO_POSITION, selected = RecyclerView.NO_POSITION;
    private boolean straightened;

    public FanLayoutManager(Context context, FanLayoutManagerSettings settings) {
        this.settings = settings;
        step = Math.max(1, settings.viewWidth * 3 / 4);
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public boolean isSelectedItemStraightened() {
        return selected != RecyclerView.NO_POSITION && straightened;
    }

    /** Selects the item and scrolls it to the centre. */
    public void switchItem(RecyclerView recyclerView, int position) {
        selected = position;
        straightened = false;
        recyclerView.smoothScrollBy(position * step - offset, 0);
        requestLayout();
    }

    /** Turns the selected item upright; the listener hears the animation. */
    public void straightenSelectedItem(Animator.AnimatorListener listener) {
        straightened = true;
        View view = findViewByPosition(selected);
        if (view != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f);
            animator.addListener(listener);
            animator.start();
        }
    }

    public void deselectItem() {
        selected = RecyclerView.NO_POSITION;
        straightened = false;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (pending != RecyclerView.NO_POSITION) {
            offset = pending * step;
            pending = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min(offset, (state.getItemCount() - 1) * step));
        layout(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int old = offset;
        offset = Math.max(0, Math.min(offset + dx, (getItemCount() - 1) * step));
        layout(recycler);
        return offset - old;
    }

    @Override
    public void scrollToPosition(int position) {
        pending = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        recyclerView.smoothScrollBy(position * step - offset, 0);
    }

    private void layout(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int w = settings.viewWidth, h = settings.viewHeight, mid = getWidth() / 2;
        // arc radius: the width of the list
        float radius = Math.max(getWidth(), 1);
        int first = Math.max(0, (offset - mid - w) / step), last = Math.min(getItemCount() - 1, (offset + mid + w) / step + 1);
        for (int i = first; i <= last; i++) {
            int dx = i * step - offset;
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            int left = mid + dx - w / 2, y = (getHeight() - h) / 2;
            layoutDecorated(view, left, y, left + w, y + h);
            double angle = settings.fanRadius ? Math.asin(Math.max(-1f, Math.min(1f, dx / radius))) : 0;
            float lift = i == selected ? h / 5f : 0;
            view.setPivotX(w / 2f);
            view.setPivotY(h);
            view.setTranslationY((float) (radius * (1 - Math.cos(angle))) - lift);
            view.setRotation(i != selected ? (float) Math.toDegrees(angle)
                    : straightened ? 0 : (float) Math.toDegrees(angle) + settings.angleItemBounce);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
