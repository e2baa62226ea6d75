// Stand-in for the Basic4Android runtime's CustomViewWrapper (anywheresoftware.b4a.objects.CustomViewWrapper):
// the designer's placeholder for custom views.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

public class CustomViewWrapper {

    /** Puts view where the designer's base panel is (same parent, index and layout params) and removes base. */
    public static void replaceBaseWithView2(PanelWrapper base, View view) {
        ViewGroup parent = (ViewGroup) base.getObject().getParent();
        int index = parent.indexOfChild(base.getObject());
        ViewGroup.LayoutParams lp = base.getObject().getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(view, index, lp);
    }
}
