// Stand-in for the stack layout-manager library bundled with the list library (no registry serves it):
// the side of the list where a StackLayoutManager keeps its stack.
package com.dalnobex.recycler.libs.stacklayoutmanager;

public enum Align {
    LEFT, RIGHT, TOP, BOTTOM
}
