/*
 * Gson adapter that turns a JSON string back into an Android Uri.
 */
package app.di;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class UriDeserializer implements JsonDeserializer<Uri> {
    @Override
    public Uri deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Uri.parse does not validate its input, so any string yields a Uri object here.
        return jsonElement != null ? Uri.parse(jsonElement.getAsString()) : null;
    }

}
