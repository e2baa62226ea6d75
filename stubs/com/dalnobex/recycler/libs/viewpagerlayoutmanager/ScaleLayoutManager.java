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
    protected boolean shows(float t) {
        return onScreen(t * step());
    }

    @Override
    protected void place(View v, float t) {
        put(v, t * step());
        float f = Math.min(Math.abs(t), 1), scale = 1 - (1 - minScale) * f;
        v.setScaleX(scale);
        v.setScaleY(scale);
        v.setAlpha(maxAlpha - (maxAlpha - minAlpha) * f);
    }

    public static class Builder {
        private final ScaleLayoutManager m;

        public Builder(Context context, int itemSpace) {
            m = new ScaleLayoutManager(itemSpace);
        }

        public Builder setMoveSpeed(float moveSpeed) {
            m.moveSpeed = moveSpeed;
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

        public Builder setReverseLayout(boolean reverse) {
            m.reverse = reverse;
            return this;
        }

        public Builder setMaxVisibleItemCount(int count) {
            m.maxVisible = count;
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

        public Builder setDistanceToBottom(int distance) {
            m.distanceToBottom = distance;
            return this;
        }

        public ScaleLayoutManager build() {
            return m;
        }
    }
}
