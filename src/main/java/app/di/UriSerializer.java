/*
 * Gson adapter that writes an Android Uri as a JSON string.
 */
package app.di;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class UriSerializer implements JsonSerializer<Uri> {
    @Override
    public JsonElement serialize(Uri uri, Type type, JsonSerializationContext jsonSerializationContext) {
        // String.valueOf uses the Uri's toString, which is the text that Uri.parse in
        // UriDeserializer reads back.
        return new JsonPrimitive(String.valueOf(uri));
    }

}
