// Stand-in for the card layout-manager library bundled with the list library (no registry serves it):
// the callbacks RecyclerLayout implements. direction is the side the card left by, a Gravity value
// (LEFT, RIGHT, TOP or BOTTOM).
package com.dalnobex.recycler.libs.cardlayoutmanager;

import android.view.View;

public interface OnCardSwipeListener {
    /** The top card is dragged; dx, dy is how far it is from its place (positive: right, down). */
    void onSwipe(View view, int position, int dx, int dy);

    void onAnimOutStart(View view, int position, int direction);

    /** The card has left the screen; the next card is now on top. */
    void onAnimOutStop(View view, int position, int direction);

    void onAnimInStart(View view, int position);

    void onAnimInStop(View view, int position);
}
