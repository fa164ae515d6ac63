// Stand-in for the B4A runtime's Intent wrapper.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public static final String ACTION_SEND = Intent.ACTION_SEND, ACTION_VIEW = Intent.ACTION_VIEW;

    public void Initialize(String action, String uri) {
        setObject(new Intent(action, uri.length() == 0 ? null : Uri.parse(uri)));
    }

    /** Keeps the data URI, as setType alone would clear it. */
    public void SetType(String type) {
        getObject().setDataAndType(getObject().getData(), type);
    }

    public void PutExtra(String name, Object value) {
        if (value instanceof String[]) getObject().putExtra(name, (String[]) value);
        else if (value instanceof Parcelable) getObject().putExtra(name, (Parcelable) value);
        else getObject().putExtra(name, String.valueOf(value));
    }

    public boolean HasExtra(String name) {
        return getObject().hasExtra(name);
    }

    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }
}
