/*
 * Gson adapter that reads a JSON number of epoch milliseconds back into a Joda DateTime.
 */
package app.di;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class DateTimeDeserializer implements JsonDeserializer<DateTime> {
    @Override
    public DateTime deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // The zone is fixed to UTC, so the stored instant is kept but the device's zone is not
        // applied.
        return jsonElement != null ? new DateTime(jsonElement.getAsLong(), DateTimeZone.UTC) : null;
    }

}
