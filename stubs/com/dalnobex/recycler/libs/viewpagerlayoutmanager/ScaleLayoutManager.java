// Stand-in for the scale layout manager of the view-pager layout managers bundled with the list library, which
// no registry serves: items side by side, itemSpace apart, shrinking to minScale and fading from maxAlpha to
// minAlpha as they leave the centre.
package com.dalnobex.recycler.libs.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

public class ScaleLayoutManager extends ViewPagerLayoutManager {
    private final int itemSpace;
    private float minScale = .8f, maxAlpha = 1f, minAlpha = 1f;

    private ScaleLayoutManager(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    @Override
    protected float step() {
        return main() + itemSpace;
    }

    @Override
    protected void place(View v, float t) {
        put(v, t * step());
        float f = Math.min(Math.abs(t), 1), scale = 1 - (1 - minScale) * f;
        v.setScaleX(scale);
        v.setScaleY(scale);
        v.setAlpha(maxAlpha - (maxAlpha - minAlpha) * f);
    }

    public static class Builder extends ViewPagerLayoutManager.Builder<ScaleLayoutManager, Builder> {
        public Builder(Context context, int itemSpace) {
            super(new ScaleLayoutManager(itemSpace));
        }

        public Builder setMinScale(float minScale) {
            m.minScale = minScale;
            return this;
        }

        public Builder setMaxAlpha(float alpha) {
            m.maxAlpha = alpha;
            return this;
        }

        public Builder setMinAlpha(float alpha) {
            m.minAlpha = alpha;
            return this;
        }
    }
}
