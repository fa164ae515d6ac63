// Stand-in for the JavaObject library: methods called by name through reflection, and interface
// proxies whose calls are raised as eventName_event(methodName, args).
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class JavaObject extends AbsObjectWrapper<Object> {
    public Object RunMethod(String name, Object[] args) throws Exception {
        if (args == null) args = new Object[0];
        for (Method m : getObject().getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) continue;
            try {
                return m.invoke(getObject(), args);
            } catch (IllegalArgumentException e) {
                // another overload
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : BA.rethrow(e.getCause());
            }
        }
        throw new NoSuchMethodException(name);
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    public Object CreateEvent(final BA ba, String interfaceName, final String eventName, final Object defaultReturn) throws ClassNotFoundException {
        Class<?> c = Class.forName(interfaceName, true, BA.class.getClassLoader());
        return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : eventName;
                Object r = ba.raiseEvent(proxy, eventName.toLowerCase() + "_event", m.getName(), args == null ? new Object[0] : args);
                return r == null ? defaultReturn : r;
            }
        });
    }
}
