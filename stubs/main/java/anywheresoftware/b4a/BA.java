// Stand-in for the B4A runtime's BA (outside code that no registry serves): calls subs by name,
// converts values and hands activity results back to their callers.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    private static final HashMap<Integer, IOnActivityResult> results = new HashMap<Integer, IOnActivityResult>();
    private static int nextRequestCode = 1;
    public HashMap<String, Method> htSubs;
    public final Object eventsTarget;
    public Context context;
    public Activity activity;
    public Service service;
    private Exception lastException;

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        Object Get(int index);
        int getSize();
    }

    /** A class module's BA: events go to target, the context comes from the parent. */
    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.eventsTarget = target;
        this.htSubs = htSubs;
        this.context = parent.context;
        this.activity = parent.activity;
    }

    /** An activity's or a service's BA: events go to the module's static subs. */
    public BA(Context context, Object layout, BA sharedProcessBA, String packageName, String className) {
        this.eventsTarget = null;
        this.context = context;
        if (context instanceof Activity) activity = (Activity) context;
        applicationContext = context.getApplicationContext();
        anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
    }

    public static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<String, Method>();
        for (Method m : c.getDeclaredMethods())
            if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1).toLowerCase(Locale.ROOT), m);
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(Locale.ROOT));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * throwErrorIfMissing is ignored here, so a missing sub always gives null; in B4A a true flag
     * makes a missing sub an error.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
        Method m = htSubs == null ? null : htSubs.get(event.toLowerCase(Locale.ROOT));
        if (m == null) return null;
        senderHolder.set(sender);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, params);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Raises the event on the main thread (used by streams and sockets read on other threads). */
    public void raiseEventFromDifferentThread(final Object sender, final String event, final Object... params) {
        handler().post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    public static RuntimeException rethrow(Throwable t) {
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    public void startActivityForResult(IOnActivityResult callback, Intent intent) {
        int code = nextRequestCode++;
        results.put(code, callback);
        activity.startActivityForResult(intent, code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IOnActivityResult r = results.remove(requestCode);
        if (r != null) r.ResultArrived(resultCode, intent);
    }

    /**
     * This always returns false here; in B4A it is true when the app runs in the debugger's shell
     * mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    /**
     * The body is empty here, so events still run while an activity is paused; B4A's BA records
     * the pause, and raiseEvent2 then skips events that are not allowed during it.
     */
    public void setActivityPaused(boolean paused) {
    }

    public static void LogInfo(String s) {
        Log.i("B4A", s);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        return (long) Double.parseDouble(String.valueOf(o).trim());
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static String NumberToString(float f) {
        return f == Math.rint(f) && Math.abs(f) < 1e15 ? Long.toString((long) f) : Float.toString(f);
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        return new BigDecimal(d).round(new java.math.MathContext(15)).stripTrailingZeros().toPlainString();
    }

    /** Index of the first value equal to o (numbers compared by value), or -1. */
    public static int switchObjectToInt(Object o, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (o instanceof Number && values[i] instanceof Number) {
                if (((Number) o).doubleValue() == ((Number) values[i]).doubleValue()) return i;
            } else if (o != null && o.equals(values[i])) return i;
        }
        return -1;
    }

    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            if (sb.length() > 1) sb.append(", ");
            try {
                sb.append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> c, String name) {
        return Enum.valueOf(c, name);
    }
}
