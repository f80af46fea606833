/*
 * Reflective helpers that find fields, classes and methods by name and keep what they find in
 * shared concurrent maps. getFieldValue and invokeMethod build on findField and findMethod, open
 * access to the member, and turn any failure into null, so callers test results instead of
 * catching exceptions.
 */
package userx.capture;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Reflect {

    /**
     * Field and method caches are keyed by the member name's hash code plus the class name's hash
     * code; the class cache uses the class name's hash code alone.
     */
    public static Map<Integer, Field> fieldCache = new ConcurrentHashMap<>();
    public static Map<Integer, Class> classCache = new ConcurrentHashMap<>();
    public static Map<Integer, Method> methodCache = new ConcurrentHashMap<>();

    public static Object invokeMethod(Object object, String methodName, Object... args) {
        // findMethod only finds methods that take no parameters, so the call succeeds only with
        // empty args; otherwise invoke throws and null comes back.
        Method method = findMethod(methodName, object.getClass());
        if (method == null) return null;

        try {
            return method.invoke(object, args);
        } catch (Exception ex) {
        }

        return null;
    }

    public static Field findField(String fieldName, Class clazz) {
        Integer h = fieldName.hashCode() + clazz.getName().hashCode();
        Field field = fieldCache.get(h);
        if (field != null) return field;

        // Walks from clazz up through its superclasses and stops before Object, so Object's own
        // fields are never found. A field found on a superclass is cached under the requested
        // class's key.
        for (Class currentClass = clazz; currentClass != Object.class; currentClass = currentClass.getSuperclass()) {
            for (Field field1 : currentClass.getDeclaredFields()) {
                if (fieldName.equals(field1.getName())) {
                    fieldCache.put(fieldName.hashCode() + clazz.getName().hashCode(), field1);
                    return field1;
                }
            }
        }

        // Misses are not cached, so a missing field is searched for again on every call.
        return null;
    }

    public static Class loadClass(String className) {
        Integer h = className.hashCode();
        Class clazz = classCache.get(h);
        if (clazz != null) return clazz;

        // A failed load returns null and is not cached.
        try {
            clazz = Class.forName(className);
            classCache.put(h, clazz);
        } catch (Exception e) {
        }

        return clazz;
    }

    public static Object getFieldValue(String fieldName, Object object) {
        try {
            Field field = findField(fieldName, object.getClass());
            if (field == null) return null;
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception ex) {
        }

        return null;
    }

    public static Method findMethod(String methodName, Class clazz) {
        Integer h = methodName.hashCode() + clazz.getName().hashCode();
        Method method = methodCache.get(h);
        if (method != null) return method;

        // Public methods, inherited ones included, are tried first, then any method declared on
        // clazz itself.
        try {
            method = clazz.getMethod(methodName);
            methodCache.put(h, method);
        } catch (Exception ignore) {
        }

        if (method == null) try {
            method = clazz.getDeclaredMethod(methodName);
            methodCache.put(h, method);
        } catch (Exception ignore) {
        }

        // setAccessible lets non-public methods be invoked; if it fails the method is still
        // returned.
        if (method != null) try {
            method.setAccessible(true);
        } catch (Exception ignore) {
        }

        return method;
    }
}
