/*
 * Launches main, then presses and releases the menu key to show the action list. It touches the
 * list through the activity's dispatchTouchEvent, using coordinates computed from the list's
 * position in the window. The screenshot is taken between the down and the up event, while the
 * touched row is still highlighted. After the release, it prints the "B4A" log lines and describes
 * each view left in main's root panel.
 */
package com.nokia.ringrings;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Start command of the app (README): starts main, opens the action list with the menu key, touches
 * the second item (saving target/app-actionlist.png) and releases it, and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        main app = Robolectric.buildActivity(main.class).setup().get();
        System.out.println("started:  main (package " + app.getPackageName() + "), list \"" + app._alist.Title
                + "\" with " + app._alist.Actions.getSize() + " items");
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        View list = app._alist.Pnl.getObject();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric draws no frames, so the 300 ms fade-in would never advance: end it as they would
        list.clearAnimation();
        System.out.println("menu key: list shown at " + list.getLeft() + "," + list.getTop() + " size "
                + list.getWidth() + "x" + list.getHeight());

        // This aims at the vertical middle of item 1, below the title row. With the padding of 5
        // and item height of 45 that MainTest relies on, y = 5 + 90 + 22 = 117.
        int y = actionlistmodule._toppadding + 2 * actionlistmodule._itemheight + actionlistmodule._itemheight / 2;
        touch(app, list, MotionEvent.ACTION_DOWN, y);
        View screen = app.getWindow().getDecorView();
        // The screenshot sits between the down and up events because the release hides the list
        // again.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/app-actionlist.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("touch:    row " + app._alist.Selected + " highlighted, saved target/app-actionlist.png");
        touch(app, list, MotionEvent.ACTION_UP, y);
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("B4A")) System.out.println("release:  " + l.msg);
        // After the release, main's root panel holds whatever the selected item loaded. Each child
        // is listed with its resource name and bounds.
        ViewGroup root = app._activity.getObject();
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // getResourceEntryName throws Resources.NotFoundException for a child whose id is
            // View.NO_ID.
            System.out.println("loaded:   view " + app.getResources().getResourceEntryName(v.getId()) + " at "
                    + v.getLeft() + "," + v.getTop() + " size " + v.getWidth() + "x" + v.getHeight()
                    + " in main's " + root.getWidth() + "x" + root.getHeight() + "; list shown: " + app._alist.Visible);
        }
    }

    /**
     * Adds the list's window offset to the list-relative y and uses x 100 inside the list. Unlike
     * MainTest's helper, it does not idle the looper afterwards.
     */
    private static void touch(main app, View list, int action, int y) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + 100, at[1] + y, 0);
        app.dispatchTouchEvent(e);
        // The event is recycled back into the MotionEvent pool once it has been dispatched.
        e.recycle();
    }
}
