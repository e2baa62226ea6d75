// Stand-in for the circle-scale layout manager of the view-pager layout managers bundled with the list library,
// which no registry serves: the circle of CircleLayoutManager, with the centred item grown to centerScale.
package com.dalnobex.recycler.libs.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

public class CircleScaleLayoutManager extends CircleLayoutManager {
    private float centerScale = 1.2f;

    private CircleScaleLayoutManager() {
    }

    @Override
    protected void place(View v, float t) {
        super.place(v, t);
        float scale = 1 + (centerScale - 1) * Math.max(0, 1 - Math.abs(t));
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    public static class Builder extends CircleLayoutManager.Builder {
        public Builder(Context context) {
            super(new CircleScaleLayoutManager());
        }

        public Builder setCenterScale(float centerScale) {
            ((CircleScaleLayoutManager) m).centerScale = centerScale;
            return this;
        }

        @Override
        public CircleScaleLayoutManager build() {
            return (CircleScaleLayoutManager) m;
        }
    }
}
