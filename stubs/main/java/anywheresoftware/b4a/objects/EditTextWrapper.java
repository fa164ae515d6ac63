// Stand-in for the B4A runtime's EditText: enter and focus changes raise eventName_enterpressed and
// eventName_focuschanged. Its text has the size of the app's table cells (13) and no padding above
// or below, so that a line shows whole in the table's rows.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    public static final int INPUT_TYPE_TEXT = 1, INPUT_TYPE_NUMBERS = 2;

    @Override
    protected EditText create(Context context) {
        EditText et = new EditText(context);
        et.setTextSize(13);
        et.setPadding(et.getPaddingLeft(), 0, et.getPaddingRight(), 0);
        return et;
    }

    /**
     * No eventName_textchanged event is raised in this stub, unlike B4A's EditText, which raises
     * it with the old and the new text on every change.
     */
    @Override
    public void Initialize(final BA ba, String eventName) {
        super.Initialize(ba, eventName);
        final String e = this.eventName;
        getObject().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) ba.raiseEvent(v, e + "_enterpressed");
                return false;
            }
        });
        getObject().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                ba.raiseEvent(v, e + "_focuschanged", hasFocus);
            }
        });
    }

    public void setInputType(int type) {
        getObject().setInputType(type);
    }

    public void setForceDoneButton(boolean done) {
        getObject().setImeOptions(done ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_NULL);
    }

    public void setHint(String hint) {
        getObject().setHint(hint);
    }
}
