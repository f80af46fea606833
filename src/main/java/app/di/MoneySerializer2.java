/*
 * Gson adapter that writes a Money value as a single JSON number taken from its cent count.
 */
package app.di;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import saldo.utils.entities.Money;

public final class MoneySerializer2 implements JsonSerializer<Money> {
    @Override
    public JsonElement serialize(Money money, Type type, JsonSerializationContext jsonSerializationContext) {
        // A Money of 1250 cents is written as 1250, the number MoneyDeserializer reads back.
        return new JsonPrimitive(money != null ? money.getCents() : null);
    }

}
