// Stand-in for the pivot type of the discrete scroll view bundled with the list library (no registry
// serves it): the point of an item that ScaleTransformer scales it about.
package com.dalnobex.recycler.libs.discretescrollview.transform;

public final class Pivot {

    /** In order: the left edge, the middle, the right edge. */
    public enum X {
        LEFT, CENTER, RIGHT
    }

    /** In order: the top edge, the middle, the bottom edge. */
    public enum Y {
        TOP, CENTER, BOTTOM
    }

    private Pivot() {
    }
}
