// Stand-in for the Basic4Android runtime's BA (anywheresoftware.b4a.BA), which no registry serves: the
// link between a module and Android. A sub is a public method named "_" + the lower-cased sub name on
// the module's event target (a module object, or a class for static subs); events call it by reflection.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static String packageName;
    public static final Locale cul = Locale.US;
    /** Modules by lower-cased name, for calls that name their module by a string (CallSubNew2). */
    private static final HashMap<String, BA> modules = new HashMap<>();

    public Context context;
    public Activity activity;
    public BA processBA;
    private final Object target;
    private Object sender;

    /** moduleName may be null for a BA that no other module calls by name. */
    public BA(Context context, Object eventTarget, String moduleName) {
        this.context = context;
        if (context instanceof Activity) activity = (Activity) context;
        target = eventTarget;
        if (moduleName != null) modules.put(moduleName.toLowerCase(cul), this);
    }

    public @interface ShortName { String value(); }
    public @interface Version { float value(); }
    public @interface ActivityObject { }
    public @interface Hide { }
    public @interface RaisesSynchronousEvents { }

    public interface IterableList {
        int getSize();
        Object Get(int index);
    }

    /** Calls the sub synchronously and returns its result, or null when the module has no such sub. */
    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event,
                              boolean throwErrorIfMissingSub, Object... params) {
        Method sub = findSub(event, params.length);
        if (sub == null) {
            if (throwErrorIfMissingSub) throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        Object outer = this.sender;
        this.sender = sender;
        try {
            return sub.invoke(target, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            this.sender = outer;
        }
    }

    /** Queues the event on the UI thread. */
    public Object raiseEventFromUI(final Object sender, final String event, final Object... params) {
        new Handler(Looper.getMainLooper()).post(() -> raiseEvent(sender, event, params));
        return null;
    }

    public boolean subExists(String sub) {
        return findSub(sub, -1) != null;
    }

    /** The sender of the event being raised (B4A's Sender keyword). */
    public Object getSender() {
        return sender;
    }

    /** Calls a sub on the module registered under that name; null when there is no such module or sub. */
    public static Object callSub(String module, String sub, Object... params) {
        BA ba = modules.get(module.toLowerCase(cul));
        return ba == null ? null : ba.raiseEvent(null, sub, params);
    }

    /** argc < 0 matches any number of parameters. */
    private Method findSub(String event, int argc) {
        if (target == null) return null;
        String name = "_" + event.toLowerCase(cul);
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && (argc < 0 || m.getParameterCount() == argc)) return m;
        }
        return null;
    }

    public static void Log(String message) {
        android.util.Log.i("B4A", message);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        return Double.parseDouble(String.valueOf(o));
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    /** A B4A Type's public fields as "[Name=value, ...]". */
    public static String TypeToString(Object o, boolean unused) {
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

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }
}
