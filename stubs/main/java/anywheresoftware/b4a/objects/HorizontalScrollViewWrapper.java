// Stand-in for the B4A runtime's HorizontalScrollView with its inner panel.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<ViewGroup> {
    /**
     * The eventName argument is ignored in this stub, so no eventName_scrollchanged event is
     * raised, unlike B4A's HorizontalScrollView, which raises it with the new position.
     */
    public void Initialize(BA ba, int innerWidth, String eventName) {
        HorizontalScrollView sv = new HorizontalScrollView(ba.context);
        sv.addView(new BALayout(ba.context), new FrameLayout.LayoutParams(innerWidth, 0));
        setObject(sv);
    }

    public PanelWrapper getPanel() {
        PanelWrapper p = new PanelWrapper();
        p.setObject((ViewGroup) getObject().getChildAt(0));
        return p;
    }
}
