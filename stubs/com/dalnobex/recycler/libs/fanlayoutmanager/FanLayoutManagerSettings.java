// Stand-in for the fan layout-manager library bundled with the list library (no registry serves it):
// the settings of a FanLayoutManager, made by its builder.
package com.dalnobex.recycler.libs.fanlayoutmanager;

import android.content.Context;

public class FanLayoutManagerSettings {
    /** Degrees the selected item leans until it is straightened. */
    final float angleItemBounce;
    /** Items lie along an arc when true, in a straight row when false. */
    final boolean fanRadius;
    /** Item size in pixels. */
    final int viewWidth, viewHeight;

    private FanLayoutManagerSettings(Builder builder) {
        angleItemBounce = builder.angleItemBounce;
        fanRadius = builder.fanRadius;
        viewWidth = Math.round(builder.viewWidthDp * builder.density);
        viewHeight = Math.round(builder.viewHeightDp * builder.density);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final float density;
        private float angleItemBounce = 5f, viewWidthDp = 120f, viewHeightDp = 160f;
        private boolean fanRadius;

        private Builder(float density) {
            this.density = density;
        }

        public Builder withAngleItemBounce(float degrees) {
            angleItemBounce = degrees;
            return this;
        }

        public Builder withFanRadius(boolean fanRadius) {
            this.fanRadius = fanRadius;
            return this;
        }

        public Builder withViewHeightDp(float dp) {
            viewHeightDp = dp;
            return this;
        }

        public Builder withViewWidthDp(float dp) {
            viewWidthDp = dp;
            return this;
        }

        public FanLayoutManagerSettings build() {
            return new FanLayoutManagerSettings(this);
        }
    }
}
