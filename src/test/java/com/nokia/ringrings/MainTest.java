/*
 * Each test starts a fresh main activity and keeps its root panel. The helpers open the action
 * list with the menu key and send touches at list-relative heights converted to window
 * coordinates. The looper is idled after each step so handlers have run before any assertion. The
 * tests cover the start state, highlight movement and selection by dragging, touches that end on
 * the title or below the rows, showing the list twice, and the seven listed layout scripts each
 * filling main.
 */
package com.nokia.ringrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app through main, actionlistmodule and the layout scripts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
    private main app;
    private ViewGroup root;

    @Before
    public void start() {
        app = Robolectric.buildActivity(main.class).setup().get();
        // root is main's activity panel. The list is added to it when shown, and the loaded
        // layouts replace its content.
        root = app._activity.getObject();
    }

    @Test
    public void startRunsTheProcessGlobalsLoadsLayoutAndBuildsTheList() {
        assertEquals("com.nokia.ringrings", BA.packageName);
        assertEquals(45, actionlistmodule._itemheight);
        assertSame(root, ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(0, root.getChildCount()); // "layout" names no views
        assertEquals("Layouts", app._alist.Title);
        assertEquals(7, app._alist.Actions.getSize());
        // Index 6 is the last of the seven items. Its value "more_clv" is also one of the layout
        // names loaded in eachLayoutScriptPutsItsViewOverAllOfMain.
        assertEquals("more_clv", ((actionlistmodule._actionitem) app._alist.Actions.Get(6)).Value);
        assertFalse(app._alist.Visible);
    }

    @Test
    public void menuKeyShowsTheListTouchesMoveTheHighlightAndReleaseLoadsTheLayout() {
        View list = showList();
        assertEquals(1, root.getChildCount());
        // 5 + 8 * 45 = 365: a top padding of 5, then one title row and seven item rows of 45 each.
        assertEquals(5 + 8 * 45, list.getHeight());
        touch(list, MotionEvent.ACTION_DOWN, rowMiddle(0));
        assertEquals(0, app._alist.Selected);
        // The highlight is read from the list's own canvas bitmap at x 10, not from the screen.
        // That means it checks what the list drew into that row.
        assertEquals(actionlistmodule._selectioncolor, app._alist.Canvas.getBitmap().getPixel(10, rowMiddle(0)));
        // A move without lifting shifts the selection to item 2 and repaints row 0 in a colour
        // other than the selection colour.
        touch(list, MotionEvent.ACTION_MOVE, rowMiddle(2));
        assertEquals(2, app._alist.Selected);
        assertNotEquals(actionlistmodule._selectioncolor, app._alist.Canvas.getBitmap().getPixel(10, rowMiddle(0)));
        assertEquals(actionlistmodule._selectioncolor, app._alist.Canvas.getBitmap().getPixel(10, rowMiddle(2)));
        // Releasing on item 2 hides the list and resets Selected to -1. It also leaves root with
        // one child, the view with id page3.
        touch(list, MotionEvent.ACTION_UP, rowMiddle(2));
        assertFalse(app._alist.Visible);
        assertEquals(-1, app._alist.Selected);
        assertEquals(1, root.getChildCount());
        assertEquals(R.id.page3, root.getChildAt(0).getId());
    }

    @Test
    public void touchesEndingOnTheTitleOrOffTheRowsSendNoResult() {
        View list = showList();
        // y 20 lies inside the title row, which spans from 5 to 50, so no item is selected.
        touch(list, MotionEvent.ACTION_DOWN, 20); // title row
        assertEquals(-1, app._alist.Selected);
        touch(list, MotionEvent.ACTION_UP, 20);
        touch(list, MotionEvent.ACTION_DOWN, rowMiddle(0));
        // A move below the list's height clears the selection. The release there loads nothing and
        // leaves the list visible as root's only child.
        touch(list, MotionEvent.ACTION_MOVE, list.getHeight() + 20); // below the last row
        assertEquals(-1, app._alist.Selected);
        touch(list, MotionEvent.ACTION_UP, list.getHeight() + 20);
        assertTrue(app._alist.Visible);
        assertEquals(1, root.getChildCount());
        assertSame(list, root.getChildAt(0));
    }

    @Test
    public void showingTheListAgainAddsItOnce() {
        View list = showList();
        // A second menu press must reuse the same panel, not add another child to root.
        showList();
        assertEquals(1, root.getChildCount());
        assertSame(list, root.getChildAt(0));
        assertTrue(app._alist.Visible);
    }

    @Test
    public void eachLayoutScriptPutsItsViewOverAllOfMain() {
        // Each pair is a layout script name and the resource entry name expected for the top view
        // it loads.
        String[][] layouts = {{"page1", "page1"}, {"page2", "page2"}, {"page3", "page3"}, {"caustomlistview", "clv"},
                {"favcaustomlistview", "clv_fav"}, {"ferestringtone", "tabstrip1"}, {"more_clv", "clv_more"}};
        for (String[] l : layouts) {
            // Clearing first makes getChildAt(0) return the view this script just loaded.
            app._activity.RemoveAllViews();
            app._activity.LoadLayout(l[0], app.activityBA);
            shadowOf(Looper.getMainLooper()).idle();
            View v = root.getChildAt(0);
            assertEquals(l[0], l[1], app.getResources().getResourceEntryName(v.getId()));
            BALayout.LayoutParams lp = (BALayout.LayoutParams) v.getLayoutParams();
            // Left and top must be 0, and width and height must equal root's current size, so each
            // view covers all of main.
            assertEquals(l[0], 0, lp.left);
            assertEquals(l[0], 0, lp.top);
            assertEquals(l[0], root.getWidth(), lp.width);
            assertEquals(l[0], root.getHeight(), lp.height);
        }
    }

    private View showList() {
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        return app._alist.Pnl.getObject();
    }

    private static int rowMiddle(int item) {
        // The top padding of 5, plus item + 1 rows of 45 to skip the title row, plus 22 to reach
        // about half of a row. For example, item 0 gives 72 and item 2 gives 162.
        return 5 + (item + 1) * 45 + 22;
    }

    /**
     * Converts the list-relative y to window coordinates with x 100, then idles the looper so the
     * list's handling has run before the caller asserts.
     */
    private void touch(View list, int action, int y) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + 100, at[1] + y, 0);
        app.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
