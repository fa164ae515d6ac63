// Stand-in for the B4A runtime's Label (a TextView).
package anywheresoftware.b4a.objects;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
    @Override
    protected TextView create(Context context) {
        TextView t = new TextView(context);
        t.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
        return t;
    }

    public void SetTextColorAnimated(int duration, int color) {
        ObjectAnimator a = ObjectAnimator.ofInt(getObject(), "textColor", getObject().getCurrentTextColor(), color);
        a.setEvaluator(new ArgbEvaluator());
        a.setDuration(duration).start();
    }
}
