// Stand-in for the Basic4Android runtime's LayoutBuilder (anywheresoftware.b4a.keywords.LayoutBuilder):
// loads a layout by name and runs its designer script designerscripts.LS_<name>.LS_general. The layouts
// are Android XML layouts (res/layout/<name>.xml, a <merge> of views named by their ids).
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
    /** The size layouts are designed for, in dip (B4A's standard variant). */
    private static final int VARIANT_WIDTH = 320, VARIANT_HEIGHT = 430;
    private static double scaleRate = 0.3;
    /** Size of the parent of the layout being loaded, in pixels, and the density; scaleAll reads them. */
    private static int width, height;
    private static float density;

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales position and size by 1 + rate * ((width + height) / variant size - 1): more on larger screens. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double scale = 1 + scaleRate * ((width + height) / (density * (VARIANT_WIDTH + VARIANT_HEIGHT)) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            View view = v.vw.getObject();
            BALayout.LayoutParams lp = (BALayout.LayoutParams) view.getLayoutParams();
            lp.left = (int) (lp.left * scale);
            lp.top = (int) (lp.top * scale);
            if (lp.width > 0) lp.width = (int) (lp.width * scale);
            if (lp.height > 0) lp.height = (int) (lp.height * scale);
            view.setLayoutParams(lp);
        }
    }

    /**
     * Adds the views of layout file to parent and runs its script with them by lower-cased name and
     * with the parent's size (the screen's while the parent is not laid out yet).
     */
    public static LinkedHashMap<String, ViewWrapperAndAnchor> loadLayout(String file, BA ba, ViewGroup parent) {
        String name = file.toLowerCase(BA.cul);
        int first = parent.getChildCount();
        LayoutInflater.from(ba.context).inflate(
                ba.context.getResources().getIdentifier(name, "layout", BA.packageName), parent, true);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        for (int i = first; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view.getId() == View.NO_ID) continue;
            ViewWrapper<View> vw = new ViewWrapper<>();
            vw.setObject(view);
            views.put(ba.context.getResources().getResourceEntryName(view.getId()).toLowerCase(BA.cul),
                    new ViewWrapperAndAnchor(vw));
        }
        DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        width = parent.getWidth();
        height = parent.getHeight();
        if (width == 0 || height == 0) {
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        density = dm.density;
        try {
            Class.forName(BA.packageName + ".designerscripts.LS_" + name)
                    .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                    .invoke(null, views, width, height, density);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return views;
    }
}
