package userx.capture;

import java.lang.reflect.Field;

/**
 * Supplies the name to use for a reflected field; single method to implement.
 */
public interface FieldNameResolver {
  /**
   * Returns a name for a {@link Field}.
   */
  public String resolveName(Field field);
}
