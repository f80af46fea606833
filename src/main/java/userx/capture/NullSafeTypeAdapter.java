package userx.capture;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Null-safe type adapter. Writes 'null' to the stream, and returns
 * {@code null} on read if the stream contains null.
 */
public class NullSafeTypeAdapter extends TypeAdapter2<Object> {

    public final TypeAdapter2 delegate;

    public NullSafeTypeAdapter(TypeAdapter2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object parse(JsonReader2 reader) throws JsonParseFailure, MalformedURLException, UnknownHostException {
        JsonToken2 token = reader.peek();
        // A JSON null is consumed here, so the delegate never sees it and returns nothing for it.
        if (token == JsonToken2.NULL) {
            reader.skipValue();
            return null;
        }
        return delegate.parse(reader);
    }

    @Override
    public void write(JsonWriter2 writer, Object value) throws IOException {
        // Null values never reach the delegate, which needs no null handling of its own.
        if (value == null) {
            writer.nullValue();
            return;
        }
        delegate.write(writer, value);
    }
}
