// Stand-in for the stack layout-manager library bundled with the list library (no registry serves it):
// the options of a StackLayoutManager; RecyclerLayout sets only those the app gave.
package com.dalnobex.recycler.libs.stacklayoutmanager;

public class Config {
    /** Side of the stack; the front card leaves towards the opposite side. */
    public Align align = Align.LEFT;
    /** Cards shown in the stack, the front one included. */
    public int maxStackCount = 3;
    /** Cards already gone when the list opens: the item shown in front first. */
    public int initialStackCount;
    /** Pixels each card behind peeks out beyond the one in front of it. */
    public int space = 60;
    /** Scale of the card right behind the front one. */
    public float secondaryScale = 0.8f;
    /** Scale of each further card relative to the one before it. */
    public float scaleRatio = 0.9f;
    /** Speed of the leaving front card relative to the scroll. */
    public float parallex = 1f;
}
