// Stand-in for the circle layout manager of the view-pager layout managers bundled with the list library, which
// no registry serves: items angleInterval degrees apart on a circle of the given radius (by default half the
// width or height), turned along it. The gravity edge (a Gravity value) holds the centred item, distanceToBottom
// from it, and the circle curves away from that edge; items past min/maxRemoveAngle are removed. zAlignment, also
// a Gravity value, puts the start-side items (LEFT/TOP), the end-side items (RIGHT/BOTTOM) or the centre on top.
package com.dalnobex.recycler.libs.viewpagerlayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class CircleLayoutManager extends ViewPagerLayoutManager {
    int radius = -1, angleInterval = 30, gravity = Gravity.BOTTOM, zAlignment = Gravity.CENTER;
    float maxRemoveAngle = 90, minRemoveAngle = -90;
    boolean flipRotate;

    CircleLayoutManager() {
    }

    /** The gravity edge as one of LEFT, RIGHT, TOP and BOTTOM. */
    private int side() {
        int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (h == Gravity.LEFT || h == Gravity.RIGHT) {
            return h;
        }
        return (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM;
    }

    private float radius() {
        return radius >= 0 ? radius : space() / 2f;
    }

    @Override
    protected boolean horizontal() {
        return side() == Gravity.TOP || side() == Gravity.BOTTOM;
    }

    @Override
    protected float step() {
        return (float) Math.toRadians(angleInterval) * radius();
    }

    @Override
    protected boolean shows(float t) {
        float a = t * angleInterval;
        return a >= minRemoveAngle && a <= maxRemoveAngle;
    }

    @Override
    protected float z(float t) {
        if ((zAlignment & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT || (zAlignment & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            return -t;
        }
        if ((zAlignment & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT || (zAlignment & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            return t;
        }
        return -Math.abs(t);
    }

    @Override
    protected void place(View v, float t) {
        double a = Math.toRadians(t * angleInterval);
        float along = (float) (radius() * Math.sin(a)), lift = (float) (radius() * (1 - Math.cos(a)));
        int d = Math.max(distanceToBottom, 0), side = side();
        if (side == Gravity.BOTTOM) {
            at(v, midX() + along, getHeight() - getPaddingBottom() - d - itemH / 2f - lift);
        } else if (side == Gravity.TOP) {
            at(v, midX() + along, getPaddingTop() + d + itemH / 2f + lift);
        } else if (side == Gravity.LEFT) {
            at(v, getPaddingLeft() + d + itemW / 2f + lift, midY() + along);
        } else {
            at(v, getWidth() - getPaddingRight() - d - itemW / 2f - lift, midY() + along);
        }
        // the side of the item that faces the circle's centre keeps facing it
        boolean clockwise = (side == Gravity.TOP || side == Gravity.RIGHT) != flipRotate;
        v.setRotation((float) Math.toDegrees(a) * (clockwise ? 1 : -1));
    }

    public static class Builder extends ViewPagerLayoutManager.Builder<CircleLayoutManager, Builder> {
        public Builder(Context context) {
            this(new CircleLayoutManager());
        }

        Builder(CircleLayoutManager m) {
            super(m);
        }

        public Builder setRadius(int radius) {
            m.radius = radius;
            return this;
        }

        public Builder setAngleInterval(int angleInterval) {
            m.angleInterval = angleInterval;
            return this;
        }

        public Builder setGravity(int gravity) {
            m.gravity = gravity;
            return this;
        }

        public Builder setZAlignment(int zAlignment) {
            m.zAlignment = zAlignment;
            return this;
        }

        public Builder setMaxRemoveAngle(float angle) {
            m.maxRemoveAngle = angle;
            return this;
        }

        public Builder setMinRemoveAngle(float angle) {
            m.minRemoveAngle = angle;
            return this;
        }

        public Builder setFlipRotate(boolean flipRotate) {
            m.flipRotate = flipRotate;
            return this;
        }
    }
}
