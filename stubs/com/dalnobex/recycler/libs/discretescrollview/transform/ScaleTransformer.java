// Stand-in for the scale transformer of the discrete scroll view bundled with the list library (no
// registry serves it): scales each item from the maximum scale at the centre down to the minimum scale
// one item away.
package com.dalnobex.recycler.libs.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {

    private float maxScale = 1f, minScale = 0.8f;
    private Pivot.X pivotX = Pivot.X.CENTER;
    private Pivot.Y pivotY = Pivot.Y.CENTER;

    /** position: the item's distance from the centre in item sizes, negative before the centre. */
    public void transformItem(View item, float position) {
        // The pivots are ordered start, middle, end: half the size times the ordinal.
        item.setPivotX(item.getWidth() * pivotX.ordinal() / 2f);
        item.setPivotY(item.getHeight() * pivotY.ordinal() / 2f);
        float scale = maxScale - (maxScale - minScale) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMaxScale(float scale) {
            transformer.maxScale = scale;
            return this;
        }

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public Builder setPivotX(Pivot.X pivot) {
            transformer.pivotX = pivot;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivot) {
            transformer.pivotY = pivot;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
