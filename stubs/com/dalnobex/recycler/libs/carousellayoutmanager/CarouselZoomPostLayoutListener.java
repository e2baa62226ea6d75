// Stand-in for the carousel's zoom listener bundled with the list library, which no registry serves: after
// layout, each item shrinks with its distance from the centre.
package com.dalnobex.recycler.libs.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener {

    /** t: how many items the child lies from the centre. */
    void transformChild(View child, float t) {
        float scale = 1 / (1 + Math.abs(t) / 2);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
