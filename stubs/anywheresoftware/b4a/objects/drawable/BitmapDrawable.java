// Stand-in for the Basic4Android runtime's BitmapDrawable (anywheresoftware.b4a.objects.drawable.BitmapDrawable):
// a B4A BitmapDrawable over Android's.
package anywheresoftware.b4a.objects.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class BitmapDrawable extends AbsObjectWrapper<android.graphics.drawable.BitmapDrawable> {

    public void Initialize(Bitmap bitmap) {
        setObject(new android.graphics.drawable.BitmapDrawable(Resources.getSystem(), bitmap));
    }

    public void setGravity(int gravity) {
        getObject().setGravity(gravity);
    }
}
