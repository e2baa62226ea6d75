// Stand-in for the carousel layout manager of the view-pager layout managers bundled with the list library,
// which no registry serves: the centred item lies on top and its neighbours, each minScale times the size of the
// one before, overlap under it, itemSpace plus half a shrunk item apart.
package com.dalnobex.recycler.libs.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

public class CarouselLayoutManager extends ViewPagerLayoutManager {
    private final int itemSpace;
    private float minScale = .8f;

    private CarouselLayoutManager(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    @Override
    protected float step() {
        return main() * minScale / 2 + itemSpace;
    }

    @Override
    protected float z(float t) {
        return -Math.abs(t);
    }

    @Override
    protected void place(View v, float t) {
        put(v, t * step());
        float scale = (float) Math.pow(minScale, Math.abs(t));
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    public static class Builder extends ViewPagerLayoutManager.Builder<CarouselLayoutManager, Builder> {
        public Builder(Context context, int itemSpace) {
            super(new CarouselLayoutManager(itemSpace));
        }

        public Builder setMinScale(float minScale) {
            m.minScale = minScale;
            return this;
        }
    }
}
