// Stand-in for the rotate layout manager of the view-pager layout managers bundled with the list library, which
// no registry serves: items side by side, itemSpace apart, each turned by angle degrees for every item it lies
// from the centre (the other way round with reverseRotate).
package com.dalnobex.recycler.libs.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

public class RotateLayoutManager extends ViewPagerLayoutManager {
    private final int itemSpace;
    private float angle = 360;
    private boolean reverseRotate;

    private RotateLayoutManager(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    @Override
    protected float step() {
        return main() + itemSpace;
    }

    @Override
    protected void place(View v, float t) {
        put(v, t * step());
        v.setRotation(angle * t * (reverseRotate ? -1 : 1));
    }

    public static class Builder extends ViewPagerLayoutManager.Builder<RotateLayoutManager, Builder> {
        public Builder(Context context, int itemSpace) {
            super(new RotateLayoutManager(itemSpace));
        }

        public Builder setReverseRotate(boolean reverseRotate) {
            m.reverseRotate = reverseRotate;
            return this;
        }

        public Builder setAngle(float angle) {
            m.angle = angle;
            return this;
        }
    }
}
