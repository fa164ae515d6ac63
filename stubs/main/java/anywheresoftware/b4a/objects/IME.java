// Stand-in for the B4A runtime's IME library: a filter of the characters a field accepts.
package anywheresoftware.b4a.objects;

import android.text.method.NumberKeyListener;
import android.widget.EditText;

public class IME {
    public void Initialize(String eventName) {
    }

    public void SetCustomFilter(EditText editText, final int inputType, final String acceptedChars) {
        editText.setKeyListener(new NumberKeyListener() {
            protected char[] getAcceptedChars() {
                return acceptedChars.toCharArray();
            }

            public int getInputType() {
                return inputType;
            }
        });
    }
}
