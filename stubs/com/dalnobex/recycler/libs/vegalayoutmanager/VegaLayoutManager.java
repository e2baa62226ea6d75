// Stand-in for the vega layout-manager library bundled with the list library (no registry serves it):
// a vertical list whose top item stays pinned at the top edge while it scrolls away, shrinking and
// fading out under the item that slides over it.
package com.dalnobex.recycler.libs.vegalayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VegaLayoutManager extends LinearLayoutManager {

    public VegaLayoutManager() {
        // LinearLayoutManager does not use the context
        super(null, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        pinTop();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        pinTop();
        return scrolled;
    }

    private void pinTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int above = Math.max(0, getPaddingTop() - getDecoratedTop(child));
            float gone = Math.min(1f, above / (float) Math.max(1, getDecoratedMeasuredHeight(child)));
            child.setTranslationY(above);
            child.setScaleX(1 - 0.2f * gone);
            child.setScaleY(1 - 0.2f * gone);
            child.setAlpha(1 - gone);
        }
    }
}
