/*
 * Applies a function to the character at an index and returns its result.
 */
package app.text;

import kotlin.jvm.functions.Function1;

public final class CharSequenceUtils {
  public static <T> T applyAt(CharSequence $self, int index, Function1<? super Character, ? extends T> action) {
    char character = $self.charAt(index);
    return action.invoke(character);
  }
}
