// Stand-in for the ladder layout-manager library bundled with the list library (no registry serves it):
// when scrolling stops, brings the item nearest to the front of a LadderLayoutManager's ladder there.
package com.dalnobex.recycler.libs.ladderlayoutmanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class LadderSimpleSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        return ((LadderLayoutManager) layoutManager).distanceTo(layoutManager.getPosition(targetView));
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return layoutManager instanceof LadderLayoutManager
                ? layoutManager.findViewByPosition(((LadderLayoutManager) layoutManager).frontPosition()) : null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return RecyclerView.NO_POSITION;
    }
}
