// Stand-in for the Basic4Android runtime's Common (anywheresoftware.b4a.keywords.Common): the B4A keywords
// (units, Floor, CallSub, Sender) and the constant groups Colors, Typeface, Gravity and Bit.
package anywheresoftware.b4a.keywords;

import android.content.res.Resources;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class Common {
    public static final Object Null = null;

    /** dip to pixels. */
    public static int DipToCurrent(int length) {
        return (int) (length * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Percent of the activity's height; the screen's before the activity is laid out. */
    public static int PerYToCurrent(float percentage, BA ba) {
        View content = ba.activity == null ? null : ba.activity.findViewById(android.R.id.content);
        int height = content == null ? 0 : content.getHeight();
        if (height == 0) height = ba.context.getResources().getDisplayMetrics().heightPixels;
        return (int) (percentage / 100 * height);
    }

    public static double Floor(double number) {
        return Math.floor(number);
    }

    /** Calls the sub on the module named by component; does nothing when there is no such module or sub. */
    public static void CallSubNew2(BA ba, Object component, String sub, Object argument) {
        BA.callSub(String.valueOf(component), sub, argument);
    }

    /** The object that raised the current event. */
    public static Object Sender(BA ba) {
        return ba.getSender();
    }

    public static class Colors {
        public static final int Transparent = 0;
        public static final int LightGray = android.graphics.Color.LTGRAY;
    }

    public static class Typeface {
        public static final android.graphics.Typeface DEFAULT = android.graphics.Typeface.DEFAULT;
        public static final android.graphics.Typeface DEFAULT_BOLD = android.graphics.Typeface.DEFAULT_BOLD;
    }

    public static class Gravity {
        public static final int LEFT = android.view.Gravity.LEFT;
        public static final int TOP = android.view.Gravity.TOP;
    }

    public static class Bit {
        public static int Or(int a, int b) {
            return a | b;
        }
    }

    /** A view the designer places by a base panel: _initialize, then DesignerCreateView. */
    public interface DesignerCustomView {
        void _initialize(BA ba, Object activityClass, String eventName);

        void DesignerCreateView(PanelWrapper base, LabelWrapper label, Map props);
    }
}
