// Stand-in for the ladder layout-manager library bundled with the list library (no registry serves it):
// a decorate helper that moves each step of the ladder up by the given pixels per layer.
package com.dalnobex.recycler.libs.ladderlayoutmanager;

import android.view.View;

public class VerticalChildDecorateHelper implements LadderLayoutManager.ChildDecorateHelper {
    private final float offset;

    public VerticalChildDecorateHelper(float offset) {
        this.offset = offset;
    }

    @Override
    public void decorateChild(View child, float layer, int maxLayer) {
        child.setTranslationY(-offset * Math.min(layer, maxLayer));
    }
}
