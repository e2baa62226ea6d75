// Stand-in for the Basic4Android runtime's PanelWrapper (anywheresoftware.b4a.objects.PanelWrapper): a B4A
// Panel, a BALayout whose touches raise <event>_Touch (Action, X, Y) on its module, Action being
// ACTION_DOWN, ACTION_UP or ACTION_MOVE.
package anywheresoftware.b4a.objects;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<ViewGroup> {

    public void Initialize(final BA ba, String eventName) {
        setObject(new BALayout(ba.context));
        final String touch = eventName.toLowerCase(BA.cul) + "_touch";
        if (ba.subExists(touch)) {
            // true, so the panel keeps getting the moves and the release of a touch it took. Other
            // actions raise nothing: removing the panel while its release is handled makes Android send
            // it an ACTION_CANCEL from inside that handler.
            getObject().setOnTouchListener((v, e) -> {
                if (e.getAction() <= MotionEvent.ACTION_MOVE) ba.raiseEvent(v, touch, e.getAction(), e.getX(), e.getY());
                return true;
            });
        }
    }

    /** Every view inside the panel, depth first. */
    public BA.IterableList GetAllViewsRecursive() {
        final ArrayList<View> views = new ArrayList<>();
        addAll(getObject(), views);
        return new BA.IterableList() {
            public int getSize() {
                return views.size();
            }

            public Object Get(int index) {
                return views.get(index);
            }
        };
    }

    private static void addAll(ViewGroup group, ArrayList<View> views) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) addAll((ViewGroup) child, views);
        }
    }
}
