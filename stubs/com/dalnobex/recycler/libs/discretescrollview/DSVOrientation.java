// Stand-in for the orientation type of the discrete scroll view bundled with the list library (no registry
// serves it): the axis along which DiscreteScrollView moves its items.
package com.dalnobex.recycler.libs.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL, VERTICAL
}
