// Stand-in for the gallery layout manager of the view-pager layout managers bundled with the list library, which
// no registry serves: items side by side, itemSpace apart, turned in depth by up to angle degrees as they leave
// the centre (about the edge nearer the centre with rotateFromEdge, the other way with flipRotate) and fading
// from maxAlpha to minAlpha.
package com.dalnobex.recycler.libs.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

public class GalleryLayoutManager extends ViewPagerLayoutManager {
    private final int itemSpace;
    private float angle = 30, maxAlpha = 1f, minAlpha = 1f;
    private boolean flipRotate, rotateFromEdge;

    private GalleryLayoutManager(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    @Override
    protected float step() {
        return main() + itemSpace;
    }

    @Override
    protected void place(View v, float t) {
        put(v, t * step());
        float f = Math.max(-1, Math.min(t, 1)), a = angle * f * (flipRotate ? -1 : 1);
        float w = v.getWidth(), h = v.getHeight();
        if (horizontal()) {
            v.setPivotX(rotateFromEdge ? (t > 0 ? 0 : w) : w / 2);
            v.setPivotY(h / 2);
            v.setRotationY(-a);
        } else {
            v.setPivotX(w / 2);
            v.setPivotY(rotateFromEdge ? (t > 0 ? 0 : h) : h / 2);
            v.setRotationX(a);
        }
        v.setAlpha(maxAlpha - (maxAlpha - minAlpha) * Math.abs(f));
    }

    public static class Builder extends ViewPagerLayoutManager.Builder<GalleryLayoutManager, Builder> {
        public Builder(Context context, int itemSpace) {
            super(new GalleryLayoutManager(itemSpace));
        }

        public Builder setFlipRotate(boolean flipRotate) {
            m.flipRotate = flipRotate;
            return this;
        }

        public Builder setRotateFromEdge(boolean rotateFromEdge) {
            m.rotateFromEdge = rotateFromEdge;
            return this;
        }

        public Builder setAngle(float angle) {
            m.angle = angle;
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
