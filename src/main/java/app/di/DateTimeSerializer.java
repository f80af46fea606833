/*
 * Gson adapter that writes a Joda DateTime as a JSON number of epoch milliseconds.
 */
package app.di;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public final class DateTimeSerializer implements JsonSerializer<DateTime> {
    @Override
    public JsonElement serialize(DateTime dateTime, Type type, JsonSerializationContext jsonSerializationContext) {
        // getMillis counts from the epoch and ignores the zone, so the zone is dropped;
        // DateTimeDeserializer restores it as UTC.
        return new JsonPrimitive(dateTime != null ? dateTime.getMillis() : null);
    }

}
