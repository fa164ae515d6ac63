// Stand-in for the B4A runtime's Animation (rotation only).
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AnimationWrapper extends AbsObjectWrapper<Animation> {
    public static final int MODE_RESTART = Animation.RESTART;

    /**
     * The eventName argument is ignored in this stub, so no eventName_animationend event is
     * raised, unlike B4A's Animation, which raises it when the animation ends.
     */
    public void InitializeRotateCenter(BA ba, String eventName, float fromDegrees, float toDegrees, View view) {
        setObject(new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
    }

    public void setDuration(long ms) {
        getObject().setDuration(ms);
    }

    public void setRepeatCount(int count) {
        getObject().setRepeatCount(count);
    }

    public void setRepeatMode(int mode) {
        getObject().setRepeatMode(mode);
    }

    public void Start(View view) {
        view.startAnimation(getObject());
    }

    public void Stop(View view) {
        view.clearAnimation();
    }
}
