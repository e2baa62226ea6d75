// Stand-in for the layout manager of the sticky-header library that the list library bundles under
// libs.stickyheder (no registry serves it): a vertical list that keeps the header of the section at
// the top of the list pinned there while the section scrolls under it.
package com.dalnobex.recycler.libs.stickyheder;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays rows out as a vertical LinearLayoutManager. With a {@link SectioningAdapter}, it draws over
 * the list a copy of the header of the first visible row's section, at the list's top padding;
 * the next section's header pushes it up as it arrives. The copy is bound again after each
 * layout pass (the data may have changed) and whenever the section changes.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    private final Pin pin = new Pin();

    public StickyHeaderLayoutManager() {
        super(null);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(pin);
        view.addItemDecoration(pin);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(pin);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        pin.holder = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        pin.boundPosition = RecyclerView.NO_POSITION;
    }

    /** Draws the pinned header copy over the rows. */
    private class Pin extends RecyclerView.ItemDecoration {

        RecyclerView.ViewHolder holder;
        int boundPosition = RecyclerView.NO_POSITION;

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (!(parent.getAdapter() instanceof SectioningAdapter)) {
                return;
            }
            SectioningAdapter adapter = (SectioningAdapter) parent.getAdapter();
            int first = findFirstVisibleItemPosition();
            if (first == RecyclerView.NO_POSITION || first >= adapter.getItemCount()) {
                return;
            }
            int section = adapter.getSectionForAdapterPosition(first);
            int position = adapter.getAdapterPositionForSectionHeader(section);
            if (position < 0) {
                return;
            }
            if (holder == null || holder.getItemViewType() != adapter.getItemViewType(position)) {
                holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
                boundPosition = RecyclerView.NO_POSITION;
            }
            View view = holder.itemView;
            if (boundPosition != position) {
                adapter.bindViewHolder(holder, position);
                boundPosition = position;
                RecyclerView.LayoutParams params = view.getLayoutParams() instanceof RecyclerView.LayoutParams
                        ? (RecyclerView.LayoutParams) view.getLayoutParams() : generateDefaultLayoutParams();
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        getChildMeasureSpec(getHeight(), getHeightMode(), 0, params.height, true));
                view.layout(0, 0, width, view.getMeasuredHeight());
            }
            int top = getPaddingTop();
            View next = findViewByPosition(adapter.getAdapterPositionForSectionHeader(section + 1));
            if (next != null && next.getTop() < top + view.getHeight()) {
                top = next.getTop() - view.getHeight();
            }
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restore();
        }
    }
}
