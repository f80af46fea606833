/*
 * Gson adapter that rebuilds a Money value from a JSON whole number.
 */
package app.di;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import saldo.utils.entities.Money;

public final class MoneyDeserializer implements JsonDeserializer<Money> {
    @Override
    public Money deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // The number goes to the Money constructor as read, the same count MoneySerializer2 writes
        // from getCents, so 1250 round-trips unchanged.
        return jsonElement != null ? new Money(jsonElement.getAsLong()) : null;
    }

}
