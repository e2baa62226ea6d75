// Stand-in for the Reflection library of Basic4Android (anywheresoftware.b4a.agraham.reflection.Reflection):
// java.lang.reflect on a Target object.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    public Object GetStaticField(String className, String field) throws Exception {
        return Class.forName(className).getField(field).get(null);
    }

    public Object GetContext(BA ba) {
        return ba.context;
    }

    public Object RunMethod(String method) throws Exception {
        return Target.getClass().getMethod(method).invoke(Target);
    }

    /** The type "java.lang.int" is the primitive int, parsed from arg; any other type gets arg as it is. */
    public Object RunMethod2(String method, String arg, String type) throws Exception {
        if (type.equals("java.lang.int"))
            return Target.getClass().getMethod(method, int.class).invoke(Target, Integer.parseInt(arg));
        return Target.getClass().getMethod(method, Class.forName(type)).invoke(Target, arg);
    }
}
