// Stand-in for the turn layout-manager library bundled with the list library (no registry serves it):
// a list whose items follow the edge of a circle of the given radius. The circle lies beyond the
// gravity side (left or right for a vertical list, top or bottom for a horizontal one) and reaches
// peekDistance pixels into the list at its middle; items are turned along the circle when rotate is set.
package com.dalnobex.recycler.libs.turnlayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TurnLayoutManager extends LinearLayoutManager {
    private final int gravity, radius, peekDistance;
    private final boolean rotate;

    public TurnLayoutManager(Context context, int gravity, int orientation, int radius, int peekDistance, boolean rotate) {
        super(context, orientation, false);
        this.gravity = gravity;
        this.radius = Math.max(1, radius);
        this.peekDistance = peekDistance;
        this.rotate = rotate;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        turn();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        turn();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        turn();
        return scrolled;
    }

    private void turn() {
        boolean vertical = getOrientation() == RecyclerView.VERTICAL;
        boolean far = vertical
                ? (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT
                : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
        float middle = (vertical ? getHeight() : getWidth()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float along = vertical ? (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                    : (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            double angle = Math.asin(Math.max(-1f, Math.min(1f, (along - middle) / radius)));
            // distance of the circle's edge from the gravity side at this item
            float edge = (float) (peekDistance - radius * (1 - Math.cos(angle)));
            float shift = !far ? edge : vertical
                    ? getWidth() - getPaddingRight() - getDecoratedRight(child) - edge
                    : getHeight() - getPaddingBottom() - getDecoratedBottom(child) - edge;
            child.setTranslationX(vertical ? shift : 0);
            child.setTranslationY(vertical ? 0 : shift);
            float degrees = (float) Math.toDegrees(angle);
            child.setRotation(!rotate ? 0 : vertical == far ? -degrees : degrees);
        }
    }
}
