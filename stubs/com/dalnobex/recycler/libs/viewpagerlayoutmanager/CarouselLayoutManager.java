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
    protected boolean shows(float t) {
        return onScreen(t * step());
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

    public static class Builder {
        private final CarouselLayoutManager m;

        public Builder(Context context, int itemSpace) {
            m = new CarouselLayoutManager(itemSpace);
        }

        public Builder setReverseLayout(boolean reverse) {
            m.reverse = reverse;
            return this;
        }

        public Builder setOrientation(int orientation) {
            m.orientation = orientation;
            return this;
        }

        public Builder setMinScale(float minScale) {
            m.minScale = minScale;
            return this;
        }

        public Builder setMoveSpeed(float moveSpeed) {
            m.moveSpeed = moveSpeed;
            return this;
        }

        public Builder setDistanceToBottom(int distance) {
            m.distanceToBottom = distance;
            return this;
        }

        public Builder setMaxVisibleItemCount(int count) {
            m.maxVisible = count;
            return this;
        }

        public CarouselLayoutManager build() {
            return m;
        }
    }
}
