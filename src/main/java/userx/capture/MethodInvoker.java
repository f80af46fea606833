/*
 * Creates instances by calling the stored reflective method on its target with the requested class
 * as the only argument, after InstanceCreator.checkInstantiable accepts that class; reflection
 * exceptions propagate.
 */
package userx.capture;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInvoker extends InstanceCreator {
    public final Method method;
    public final Object target;

    public MethodInvoker(Method method, Object target) {
        this.method = method;
        this.target = target;
    }

    @Override
    public <T> T newInstance(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        InstanceCreator.checkInstantiable(cls);
        return (T) this.method.invoke(this.target, cls);
    }
}
