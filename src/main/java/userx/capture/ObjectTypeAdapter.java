/*
 * Turns JSON into plain Java values and writes arbitrary objects back out. parse reads one value
 * recursively: arrays become Lists, objects become AvlTreeMaps, numbers become Doubles, and
 * strings, booleans and null map directly. write delegates to whatever adapter Gson2 picks for the
 * value's runtime class. FACTORY supplies this adapter only when the requested raw type is exactly
 * Object.
 */
package userx.capture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ObjectTypeAdapter extends ResponseHandler<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> ResponseHandler<T> create(Gson2 gson, GenericType<T> type) {
            // Returning null for every other type tells the caller that this factory does not
            // handle that type.
            if (type.getRawType() == Object.class) {
                return (ResponseHandler<T>) new ObjectTypeAdapter(gson);
            }
            return null;
        }
    };

    public final Gson2 gson;

    public ObjectTypeAdapter(Gson2 gson) {
        this.gson = gson;
    }

    @Override
    public Object parse(JsonReader2 in) throws JsonParseFailure {
        JsonToken2 token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(parse(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                AvlTreeMap<String, Object> map = new AvlTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // Each member value is parsed by a recursive call; if a name repeats, put
                    // keeps the value that comes last.
                    map.put(in.nextName(), parse(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                // Every JSON number becomes a Double, so 3 is returned as 3.0.
                return in.nextDouble();

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                break;
        }
        // Any other token cannot begin a value at this point.
        throw new IllegalStateException();
    }

    @Override
    public void write(JsonWriter2 value, Object valObject) throws IOException {
        if (valObject == null) {
            value.nullValue();
            return;
        }

        ResponseHandler<Object> typeAdapter = gson.getAdapter(GenericType.get((Class<Object>) valObject.getClass()));
        // A runtime class that resolves back to this adapter (for example a bare new Object()) is
        // written as {}, because delegating would call this same write again forever.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            value.beginObject();
            value.endObject();
            return;
        }

        typeAdapter.write(value, valObject);
    }
}
