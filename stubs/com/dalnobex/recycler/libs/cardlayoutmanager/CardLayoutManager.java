// Stand-in for the card layout-manager library bundled with the list library (no registry serves it):
// a stack of cards, the top one dragged in any direction and swiped away; CardSnapHelper settles it.
package com.dalnobex.recycler.libs.cardlayoutmanager;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CardLayoutManager extends RecyclerView.LayoutManager {
    /** Cards drawn at once: the top one and those peeking out below it. */
    private static final int SHOWN = 4;
    /** Adapter position of the top card. */
    int top;
    /** How far the top card was scrolled; it is moved by -sx, -sy. */
    private int sx, sy;
    private boolean returning;
    private OnCardSwipeListener listener;

    public void setOnCardSwipeListener(OnCardSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        top = Math.min(top, state.getItemCount());
        layout(recycler);
    }

    /** Removing cards already swiped away keeps the same card on top. */
    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        if (positionStart < top) {
            top -= Math.min(itemCount, top - positionStart);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return top < getItemCount();
    }

    @Override
    public boolean canScrollVertically() {
        return top < getItemCount();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        sx += dx;
        moved(recycler);
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        sy += dy;
        moved(recycler);
        return dy;
    }

    @Override
    public void scrollToPosition(int position) {
        top = position;
        sx = sy = 0;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        scrollToPosition(position);
    }

    private void moved(RecyclerView.Recycler recycler) {
        layout(recycler);
        View view = findViewByPosition(top);
        if (view == null) {
            return;
        }
        if (listener != null) {
            listener.onSwipe(view, top, -sx, -sy);
        }
        if (Math.abs(sx) >= getWidth() || Math.abs(sy) >= getHeight()) {
            int position = top, direction = direction(sx, sy);
            top++;
            sx = sy = 0;
            returning = false;
            if (listener != null) {
                listener.onAnimOutStop(view, position, direction);
            }
            layout(recycler);
        } else if (returning && sx == 0 && sy == 0) {
            returning = false;
            if (listener != null) {
                listener.onAnimInStop(view, top);
            }
        }
    }

    /** Gravity side of the larger move, measured against the size of the list. */
    private int direction(float x, float y) {
        if (Math.abs(x) * getHeight() >= Math.abs(y) * getWidth()) {
            return x > 0 ? Gravity.LEFT : Gravity.RIGHT;
        }
        return y > 0 ? Gravity.TOP : Gravity.BOTTOM;
    }

    /**
     * The scroll that settles the top card once the drag or fling ends: out past the edge after a fling
     * (velocity vx, vy) or a drag of more than a third of the list, else back to its place.
     */
    int[] settle(int vx, int vy) {
        View view = findViewByPosition(top);
        if (view == null) {
            return new int[2];
        }
        int w = getWidth(), h = getHeight();
        boolean flung = vx != 0 || vy != 0;
        int direction = flung ? direction(vx * (float) w, vy * (float) h) : direction(sx, sy);
        if (!flung && Math.abs(sx) * 3 < w && Math.abs(sy) * 3 < h) {
            if (sx == 0 && sy == 0) {
                return new int[2];
            }
            returning = true;
            if (listener != null) {
                listener.onAnimInStart(view, top);
            }
            return new int[]{-sx, -sy};
        }
        if (listener != null) {
            listener.onAnimOutStart(view, top, direction);
        }
        switch (direction) {
            case Gravity.LEFT: return new int[]{w - sx, 0};
            case Gravity.RIGHT: return new int[]{-w - sx, 0};
            case Gravity.TOP: return new int[]{0, h - sy};
            default: return new int[]{0, -h - sy};
        }
    }

    private void layout(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int w = getWidth(), h = getHeight();
        // how far the top card has gone; the cards below rise by as much
        float gone = w == 0 || h == 0 ? 0 : Math.min(1f, Math.max(Math.abs(sx) / (float) w, Math.abs(sy) / (float) h));
        // bottom card first, so that the top card is drawn last
        for (int i = Math.min(getItemCount(), top + SHOWN) - 1; i >= top; i--) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int cw = getDecoratedMeasuredWidth(view), ch = getDecoratedMeasuredHeight(view);
            int left = (w - cw) / 2, y = (h - ch) / 2;
            layoutDecoratedWithMargins(view, left, y, left + cw, y + ch);
            float level = i == top ? 0 : i - top - gone;
            view.setScaleX(1 - 0.08f * level);
            view.setScaleY(1 - 0.08f * level);
            view.setTranslationX(i == top ? -sx : 0);
            view.setTranslationY(i == top ? -sy : level * ch * 0.08f);
            view.setRotation(i == top && w > 0 ? -15f * sx / w : 0);
            // a swipe listener may fade the top card; a reused view starts opaque
            view.setAlpha(1);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
