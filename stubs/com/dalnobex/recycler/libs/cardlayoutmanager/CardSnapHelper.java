// Stand-in for the card layout-manager library bundled with the list library (no registry serves it):
// the snap helper that, when a drag or fling of the top card of a CardLayoutManager ends, sends the
// card out or back to its place.
package com.dalnobex.recycler.libs.cardlayoutmanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class CardSnapHelper extends SnapHelper {
    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (!(recyclerView.getLayoutManager() instanceof CardLayoutManager)) {
            return false;
        }
        int[] by = ((CardLayoutManager) recyclerView.getLayoutManager()).settle(velocityX, velocityY);
        recyclerView.smoothScrollBy(by[0], by[1]);
        return true;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        return ((CardLayoutManager) layoutManager).settle(0, 0);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return layoutManager instanceof CardLayoutManager
                ? layoutManager.findViewByPosition(((CardLayoutManager) layoutManager).top) : null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return RecyclerView.NO_POSITION;
    }
}
