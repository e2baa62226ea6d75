// Stand-in for the fan layout-manager library bundled with the list library (no registry serves it):
// draws the items of a FanLayoutManager from the outer ones to the centred one, the selected item last.
package com.dalnobex.recycler.libs.fanlayoutmanager.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.recycler.libs.fanlayoutmanager.FanLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

public class FanChildDrawingOrderCallback implements RecyclerView.ChildDrawingOrderCallback {
    private final FanLayoutManager layoutManager;

    public FanChildDrawingOrderCallback(FanLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        Integer[] order = new Integer[childCount];
        for (int k = 0; k < childCount; k++) {
            order[k] = k;
        }
        Arrays.sort(order, Comparator.comparingInt(this::nearness));
        return order[i];
    }

    /** Higher for children drawn later: nearer the centre, and the selected one above all. */
    private int nearness(int index) {
        View child = layoutManager.getChildAt(index);
        if (layoutManager.getPosition(child) == layoutManager.getSelectedItemPosition()) {
            return Integer.MAX_VALUE;
        }
        int centre = (layoutManager.getDecoratedLeft(child) + layoutManager.getDecoratedRight(child)) / 2;
        return -Math.abs(centre - layoutManager.getWidth() / 2);
    }
}
