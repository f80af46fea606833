/*
 * Creates objects by calling a stored no-argument constructor. Instantiation and invocation
 * failures become RuntimeException, and access failures become AssertionError.
 */
package userx.capture;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class NoArgsConstructorCreator implements Factory<Object> {

  public final Constructor constructor;

  public NoArgsConstructorCreator(Constructor noArgsConstructor) {
    this.constructor = noArgsConstructor;
  }

  @Override public Object create() {
    try {
      return constructor.newInstance();
    } catch (InstantiationException e) {
      throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
    } catch (InvocationTargetException e) {
      // The cause is the exception thrown inside the constructor itself, not the reflection
      // wrapper.
      throw new RuntimeException("Failed to invoke " + constructor + " with no args",
          e.getTargetException());
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
  }
}
