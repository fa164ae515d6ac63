// Stand-in for the B4A runtime's service helper: a service is created at once, its start runs the
// calls that waited for it (CallSubDelayed to a service that was not running).
package anywheresoftware.b4a.objects;

import android.app.Service;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    public static void init() {
    }

    public static class StarterHelper {
        private static final HashMap<Class<?>, ArrayList<Runnable>> waiting = new HashMap<Class<?>, ArrayList<Runnable>>();

        public static boolean startFromServiceCreate(BA processBA, boolean b) {
            return true;
        }

        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            ArrayList<Runnable> calls = waiting.remove(processBA.service.getClass());
            if (calls != null) for (Runnable r : calls) BA.handler().post(r);
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            r.run();
        }

        public static void removeWaitForLayout() {
        }

        /** True while the service class has a live instance (its static mostCurrent). */
        public static boolean isRunning(Class<?> service) {
            try {
                java.lang.reflect.Field f = service.getDeclaredField("mostCurrent");
                f.setAccessible(true);
                return f.get(null) != null;
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }

        public static void runAfterStart(Class<?> service, Runnable r) {
            if (!waiting.containsKey(service)) waiting.put(service, new ArrayList<Runnable>());
            waiting.get(service).add(r);
        }
    }
}
