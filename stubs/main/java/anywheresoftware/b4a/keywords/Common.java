// Stand-in for the B4A runtime's keywords (outside code that no registry serves): calls by name,
// toasts, dialogs, bitmaps and activities on Android's own classes.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Common {
    public static final boolean True = true, False = false;
    public static final Object Null = null;
    public static float Density = 1f;
    public static final anywheresoftware.b4a.keywords.constants.Colors Colors = new anywheresoftware.b4a.keywords.constants.Colors();
    public static final anywheresoftware.b4a.keywords.constants.TypefaceWrapper Typeface = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
    public static final anywheresoftware.b4a.keywords.constants.Gravity Gravity = new anywheresoftware.b4a.keywords.constants.Gravity();
    public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = new anywheresoftware.b4a.keywords.constants.DialogResponse();
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final DateTime DateTime = new DateTime();
    public static final Bit Bit = new Bit();

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static int PerXToCurrent(float percent) {
        return (int) (percent / 100 * BA.applicationContext.getResources().getDisplayMetrics().widthPixels);
    }

    public static int PerYToCurrent(float percent) {
        return (int) (percent / 100 * BA.applicationContext.getResources().getDisplayMetrics().heightPixels);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void Log(String s) {
        BA.LogInfo(s);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Round2(double d, int digits) {
        return Math.round(d * Math.pow(10, digits)) / Math.pow(10, digits);
    }

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The format argument is ignored here: numbers always go through NumberToString and everything
     * else through String.valueOf. B4A's smart strings apply the format, for example a number
     * format, so formatted values differ from B4A.
     */
    public static String SmartStringFormatter(String format, Object o) {
        return o instanceof Number ? BA.NumberToString(((Number) o).doubleValue()) : String.valueOf(o);
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    public static void StartActivity(BA ba, Object o) {
        Intent i = o instanceof Intent ? (Intent) o : new Intent(ba.context, (Class<?>) o);
        ba.activity.startActivity(i);
    }

    public static void StartService(BA ba, Object o) {
        ba.context.startService(new Intent(ba.context, (Class<?>) o));
    }

    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
        return callSub(component, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) throws Exception {
        return callSub(component, sub, arg1, arg2);
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        delayed(ba, component, sub);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
        delayed(ba, component, sub, arg);
    }

    /** Posts the call to the main thread; a service that is not running is started first. */
    private static void delayed(BA ba, final Object component, final String sub, final Object... args) {
        Runnable r = new Runnable() {
            public void run() {
                try {
                    callSub(component, sub, args);
                } catch (Exception e) {
                    throw BA.rethrow(e);
                }
            }
        };
        if (component instanceof Class && Service.class.isAssignableFrom((Class<?>) component)
                && !ServiceHelper.StarterHelper.isRunning((Class<?>) component)) {
            ServiceHelper.StarterHelper.runAfterStart((Class<?>) component, r);
            StartService(ba, component);
        } else BA.handler().post(r);
    }

    /** A module class gets its static sub; an instance gets callSub first, then its own sub. */
    public static Object callSub(Object component, String sub, Object... args) throws Exception {
        if (component instanceof BA.SubDelegator) {
            Object r = ((BA.SubDelegator) component).callSub(sub, null, args);
            if (r != BA.SubDelegator.SubNotFound) return r;
        }
        Class<?> c = component instanceof Class ? (Class<?>) component : component.getClass();
        for (Method m : c.getMethods()) {
            if (m.getName().equalsIgnoreCase("_" + sub) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : component, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : BA.rethrow(e.getCause());
                }
            }
        }
        return null;
    }

    /** A modal question: runs the main queue until a button is pressed and returns it (DialogResponse). */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
                              Bitmap icon, BA ba) throws Exception {
        final int[] answer = {0};
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                answer[0] = which;
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(ba.activity).setTitle(title).setMessage(message).setCancelable(false);
        if (positive.length() > 0) b.setPositiveButton(positive, l);
        if (cancel.length() > 0) b.setNeutralButton(cancel, l);
        if (negative.length() > 0) b.setNegativeButton(negative, l);
        AlertDialog d = b.show();
        MessageQueue q = Looper.myQueue();
        Method next = MessageQueue.class.getDeclaredMethod("next");
        next.setAccessible(true);
        while (answer[0] == 0) {
            Message m = (Message) next.invoke(q);
            m.getTarget().dispatchMessage(m);
        }
        d.dismiss();
        return answer[0];
    }

    /** A list to pick from; the pick (or DialogResponse.CANCEL) is raised as inputlist_result. */
    public static Object InputListAsync(List items, CharSequence title, int checkedItem, boolean cancelable, final BA ba) {
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(items.Get(i));
        return new AlertDialog.Builder(ba.activity).setTitle(title).setCancelable(cancelable)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        ba.raiseEvent(d, "inputlist_result", which);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface d) {
                        ba.raiseEvent(d, "inputlist_result", DialogResponse.CANCEL);
                    }
                }).show();
    }
}
