/*
 * Converts java.sql.Time to and from JSON strings in 12-hour "hh:mm:ss a" form, such as 03:15:00
 * PM, and maps JSON null to null. FACTORY offers this adapter only for the Time raw type and
 * returns null for every other type so other factories can answer. Each instance locks itself
 * around its shared formatter.
 */
package userx.capture;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeTypeAdapter extends ResponseHandler<Time> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked")
    @Override
    public <T> ResponseHandler<T> create(Gson2 context, GenericType<T> type) {
      return type.getRawType() == Time.class ? (ResponseHandler<T>) new TimeTypeAdapter() : null;
    }
  };

  public final DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

  @Override
  public Time parse(JsonReader2 in) {
    synchronized (this) { // DateFormat is not thread safe
      // A JSON null is consumed so the reader moves past it.
      if (in.peek() == JsonToken2.NULL) {
        in.nextNull();
        return null;
      }

      try {
        Date date = timeFormat.parse(in.nextString());
        // Only the parsed instant is kept; text that fails to parse is rethrown as
        // JsonSyntaxException.
        return new Time(date.getTime());
      } catch (ParseException e) {
        throw new JsonSyntaxException(e);
      }
    }
  }

  @Override
  public void write(JsonWriter2 out, Time value) throws IOException {
    synchronized (this) {
      // Null writes a JSON null; other values are formatted with the same pattern.
      out.value(value == null ? null : timeFormat.format(value));
    }
  }
}
