/*
 * Base for creating objects of a given class: subclasses supply newInstance, and checkInstantiable
 * rejects interfaces and abstract classes by throwing UnsupportedOperationException with the class
 * name.
 */
package userx.capture;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

public abstract class InstanceCreator {

  public abstract <T> T newInstance(Class<T> rawType)
      throws IllegalAccessException, InvocationTargetException;

  public static void checkInstantiable(Class<?> rawType)  {
    int mod = rawType.getModifiers();
    if (Modifier.isInterface(mod)) {
      throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: "
              + rawType.getName());
    }
    if (Modifier.isAbstract(mod)) {
      throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: "
              + rawType.getName());
    }
  }
}
