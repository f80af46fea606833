/*
 * Reads and writes JSON numbers as floats, with null mapping to null in both directions. Writes
 * check the float value before emitting it.
 */
package userx.capture;

import java.io.IOException;

public class FloatTypeAdapter extends TypeAdapter {

  @Override public Number parse(JsonReader2 in) throws JsonParseFailure {
    if (in.peek() == JsonToken2.NULL) {
      in.nextNull();
      return null;
    }
    // The double is narrowed to float, so 0.1 comes back as 0.1f.
    return (float) in.nextDouble();
  }

  @Override public void write(JsonWriter2 out, Object value) throws IOException {
    Number number = (Number) value;
    if (number == null) {
      out.nullValue();
      return;
    }

    Gson2.checkDouble(number.floatValue());
    out.value(number);
  }
}
