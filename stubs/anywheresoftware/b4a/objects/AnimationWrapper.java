// Stand-in for the Basic4Android runtime's AnimationWrapper (anywheresoftware.b4a.objects.AnimationWrapper):
// a B4A Animation over an Android view animation.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AnimationWrapper extends AbsObjectWrapper<Animation> {

    /** The callers pass no event name, so no AnimationEnd event is raised. */
    public void InitializeAlpha(BA ba, String eventName, float fromAlpha, float toAlpha) {
        setObject(new AlphaAnimation(fromAlpha, toAlpha));
    }

    public void setDuration(long duration) {
        getObject().setDuration(duration);
    }

    public void Start(Object view) {
        ((View) view).startAnimation(getObject());
    }

    public void Stop(Object view) {
        ((View) view).clearAnimation();
    }
}
