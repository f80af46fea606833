/*
 * Returns a new, empty TreeSet on each create call.
 */
package userx.capture;

import java.util.TreeSet;

public class TreeSetConstructor implements Factory<Object> {

  @Override public Object create() {
    return new TreeSet<>();
  }
}
