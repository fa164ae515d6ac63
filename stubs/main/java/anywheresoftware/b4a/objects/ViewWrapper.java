// Stand-in for the B4A runtime's view wrapper base: sizes are the view's layout parameters.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.util.Locale;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    protected String eventName;

    @SuppressWarnings("unchecked")
    protected T create(Context context) {
        return (T) new View(context);
    }

    /** Creates the view; clicks raise eventName_click and eventName_longclick on ba. */
    public void Initialize(final BA ba, String eventName) {
        this.eventName = eventName.toLowerCase(Locale.ROOT);
        setObject(create(ba.context));
        final String e = this.eventName;
        if (ba.subExists(e + "_click")) getObject().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ba.raiseEvent(v, e + "_click");
            }
        });
        if (ba.subExists(e + "_longclick")) getObject().setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ba.raiseEvent(v, e + "_longclick");
                return true;
            }
        });
    }

    private ViewGroup.LayoutParams lp() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp == null) {
            lp = new BALayout.LayoutParams(0, 0, 0, 0);
            getObject().setLayoutParams(lp);
        }
        return lp;
    }

    public int getWidth() {
        return lp().width;
    }

    public int getHeight() {
        return lp().height;
    }

    public void setHeight(int height) {
        lp().height = height;
        getObject().setLayoutParams(lp());
    }

    public int getTop() {
        return lp() instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp()).top : getObject().getTop();
    }

    public void setTop(int top) {
        ((BALayout.LayoutParams) lp()).top = top;
        getObject().setLayoutParams(lp());
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    public void RemoveView() {
        if (getObject().getParent() instanceof ViewGroup) ((ViewGroup) getObject().getParent()).removeView(getObject());
    }
}
