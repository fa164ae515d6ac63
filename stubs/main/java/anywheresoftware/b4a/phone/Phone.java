// Stand-in for the B4A Phone library's ContentChooser: picks content through ACTION_GET_CONTENT.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;

import java.util.Locale;

public class Phone {
    public static class ContentChooser {
        private String eventName;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(Locale.ROOT);
        }

        /** The result is raised as eventName_result(success, "ContentDir", uri). */
        public void Show(final BA ba, String mimeType, String title) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType(mimeType);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            ba.startActivityForResult(new IOnActivityResult() {
                public void ResultArrived(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
                        ba.raiseEvent(null, eventName + "_result", true, "ContentDir", data.getData().toString());
                    else ba.raiseEvent(null, eventName + "_result", false, "", "");
                }
            }, Intent.createChooser(i, title));
        }
    }
}
