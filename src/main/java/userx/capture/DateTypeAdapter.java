/*
 * Converts java.sql.Date values to and from JSON strings in the pattern "MMM d, yyyy".
 * DATE_FACTORY answers only for that exact raw type and returns null otherwise. Both directions
 * lock on the adapter because SimpleDateFormat is not thread-safe.
 */
package userx.capture;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class DateTypeAdapter extends TypeAdapter<Date> {
  public static final TypeAdapterFactory DATE_FACTORY = new TypeAdapterFactory() {
    @Override public <T> TypeAdapter<T> create(Gson2 gson, GenericType<T> type) {
      return type.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
    }
  };

  public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

  @Override public void write(JsonWriter2 out, Date value) throws IOException {
    synchronized (this) {
      out.value(value == null ? null : dateFormat.format(value));
    }
  }

  @Override public Date parse(JsonReader2 in) {
    synchronized (this) {
      if (in.peek() == JsonToken2.NULL) {
        in.nextNull();
        return null;
      }
      try {
        // Only day precision survives: "Jan 5, 2020" becomes midnight in the default time zone,
        // and month names follow the default locale.
        long time = dateFormat.parse(in.nextString()).getTime();
        return new Date(time);
      } catch (ParseException e) {
        throw new DateParseFailure(e);
      }
    }
  }
}
