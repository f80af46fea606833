/*
 * Reads and writes an AtomicLongArray as a JSON array, handing each element to the number
 * delegate. Parsing buffers elements in a list first, because the array length must be known
 * before the AtomicLongArray can be built.
 */
package userx.capture;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLongArray;

public final class AtomicLongArrayAdapter extends ResponseHandler<AtomicLongArray> {
  public final ResponseHandler<Number> delegate;

  public AtomicLongArrayAdapter(ResponseHandler<Number> delegate) {
    this.delegate = delegate;
  }

  @Override
  public AtomicLongArray parse(JsonReader2 in) throws JsonParseFailure, MalformedURLException, UnknownHostException {
    List<Long> longs = new ArrayList<Long>();
    in.beginArray();
    while (in.hasNext()) {
      // Each element is narrowed with longValue, so fractional numbers lose their fraction.
      long value = delegate.parse(in).longValue();
      longs.add(value);
    }
    in.endArray();
    // An empty JSON array yields an AtomicLongArray of length 0.
    int size = longs.size();
    AtomicLongArray array = new AtomicLongArray(size);
    for (int i = 0; i < size; ++i) {
      array.set(i, longs.get(i));
    }
    return array;
  }

  @Override
  public void write(JsonWriter2 out, AtomicLongArray value) throws IOException {
    // Elements are written in index order, each read separately as the loop reaches it.
    out.beginArray();
    int length = value.length();
    for (int i = 0; i < length; ++i) {
      delegate.write(out, value.get(i));
    }
    out.endArray();
  }
}
