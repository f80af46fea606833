/*
 * Wraps a number adapter so JSON numbers are read into and written from an AtomicLong, converting
 * through long in both directions.
 */
package userx.capture;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongAdapter extends ResponseHandler<AtomicLong> {
  public final ResponseHandler<Number> delegate;

  public AtomicLongAdapter(ResponseHandler<Number> delegate) {
    this.delegate = delegate;
  }

  @Override
  public AtomicLong parse(JsonReader2 in) throws JsonParseFailure, MalformedURLException, UnknownHostException {
    // The delegate does the number parsing; longValue truncates any fraction, so 3.7 becomes 3.
    Number value = delegate.parse(in);
    return new AtomicLong(value.longValue());
  }

  @Override
  public void write(JsonWriter2 out, AtomicLong value) throws IOException {
    // Writes only the value current at this moment.
    delegate.write(out, value.get());
  }
}
