package userx.capture;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Wraps a delegate adapter and, when writing, may switch to the adapter for the
 * value's runtime type. The runtime type's adapter is used unless it is a
 * reflective adapter while the declared type's adapter is not. Reading always
 * goes through the delegate.
 */
public final class RuntimeTypeAdapter<T> extends ResponseHandler<T> {

  public final Gson2 gson;
  public final Type type;
  public final ResponseHandler<T> delegate;

  public RuntimeTypeAdapter(Gson2 gson, ResponseHandler<T> delegate, Type type) {
    this.gson = gson;
    this.delegate = delegate;
    this.type = type;
  }

  @Override
  public void write(JsonWriter2 out, T value) throws IOException {
    // Order of preference for choosing type adapters
    // First preference: a non-reflective type adapter for the runtime type
    // Second preference: a non-reflective type adapter for the declared type
    // Third preference: reflective type adapter for the runtime type
    // Fourth preference: reflective type adapter for the declared type

    ResponseHandler<T> chosen = delegate;
    Type runtimeType = type;
    // Only a non-null value declared as Object, a type variable or a plain Class is narrowed to
    // its runtime class. Parameterized, array and wildcard types keep the declared type.
    if (value != null && (runtimeType == Object.class || runtimeType instanceof TypeVariable<?> || runtimeType instanceof Class<?>)) {
      runtimeType = value.getClass();
    }

    // When the runtime class is the declared type itself, or the value is null, no lookup happens
    // and the delegate writes the value.
    if (runtimeType != type) {
      ResponseHandler runtimeTypeAdapter = gson.getAdapter(GenericType.of(runtimeType));
      if (!(runtimeTypeAdapter instanceof ReflectiveAdapterFactory.ReflectiveAdapter)) {
        // The runtime type has a non-reflective adapter
        chosen = runtimeTypeAdapter;
      } else if (!(delegate instanceof ReflectiveAdapterFactory.ReflectiveAdapter)) {
        // The declared type's non-reflective adapter wins over reflection on the runtime type
        chosen = delegate;
      } else {
        // Both are reflective: use the adapter for the runtime type
        chosen = runtimeTypeAdapter;
      }
    }
    chosen.write(out, value);
  }

  @Override
  public T parse(JsonReader2 in) throws JsonParseFailure, MalformedURLException, UnknownHostException {
    // A reader has no value to inspect, so no runtime type is available here.
    return delegate.parse(in);
  }
}
