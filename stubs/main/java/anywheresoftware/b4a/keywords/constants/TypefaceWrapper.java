// Stand-in for the B4A runtime's typeface constants.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

public class TypefaceWrapper {
    public static final Typeface DEFAULT = Typeface.DEFAULT, DEFAULT_BOLD = Typeface.DEFAULT_BOLD,
            SANS_SERIF = Typeface.SANS_SERIF;
    public static final int STYLE_BOLD = Typeface.BOLD;

    public static Typeface CreateNew(Typeface typeface, int style) {
        return Typeface.create(typeface, style);
    }
}
