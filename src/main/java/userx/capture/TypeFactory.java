package userx.capture;

import java.lang.reflect.Type;

/**
 * Creates objects for a given type.
 */
public interface TypeFactory<T> {
  /**
   * Receives the full requested type, including any generic parameters.
   */
  T create(Type type);
}
