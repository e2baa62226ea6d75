// Stand-in for the Basic4Android runtime's ViewWrapper (anywheresoftware.b4a.objects.ViewWrapper): a B4A
// view over a real Android view; position and size are the view's BALayout layout params.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {

    public boolean RequestFocus() {
        return getObject().requestFocus();
    }

    public void setLeft(int left) {
        ((BALayout.LayoutParams) getObject().getLayoutParams()).left = left;
        getObject().requestLayout();
    }

    public void setTop(int top) {
        ((BALayout.LayoutParams) getObject().getLayoutParams()).top = top;
        getObject().requestLayout();
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        lp.width = width;
        getObject().setLayoutParams(lp);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        lp.height = height;
        getObject().setLayoutParams(lp);
    }

    /** The width set in the layout params, so it is known before the first layout pass. */
    public int getWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : getObject().getWidth();
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : getObject().getHeight();
    }

    /** Kept on the view, so any wrapper of the same view reads it. */
    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setBackground(Drawable background) {
        getObject().setBackground(background);
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    public void RemoveView() {
        if (getObject().getParent() instanceof ViewGroup) ((ViewGroup) getObject().getParent()).removeView(getObject());
    }
}
