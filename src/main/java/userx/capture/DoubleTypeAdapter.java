/*
 * Reads and writes JSON numbers as doubles. JSON null maps to null in both directions, and a write
 * first passes the value to Gson2.checkDouble and then emits the number unchanged.
 */
package userx.capture;

import java.io.IOException;

public class DoubleTypeAdapter extends TypeAdapter {

  @Override public Number parse(JsonReader2 in) throws JsonParseFailure {
    if (in.peek() == JsonToken2.NULL) {
      in.nextNull();
      return null;
    }
    return in.nextDouble();
  }

  @Override public void write(JsonWriter2 out, Object value) throws IOException {
    Number number = (Number) value;
    if (number == null) {
      out.nullValue();
      return;
    }

    Gson2.checkDouble(number.doubleValue());
    out.value(number);
  }
}
