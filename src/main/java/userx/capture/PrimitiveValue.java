/*
 * Wraps one JSON primitive (a boolean, number, string or char) and converts between these forms on
 * demand. setValue validates the type, and a char is stored as a one-character string. equals and
 * hashCode compare numbers by value rather than by boxed type.
 */
package userx.capture;

import app.ui.flow.InputValidator;

import java.math.BigInteger;

public final class PrimitiveValue extends JsonElementBase {

    /**
     * These are the types setValue accepts for values that are neither Number nor String.
     */
    public static final Class<?>[] PRIMITIVE_TYPES = {
            int.class, long.class, short.class,
            float.class, double.class, byte.class, boolean.class, char.class, Integer.class, Long.class, Short.class,
            Float.class, Double.class, Byte.class, Boolean.class, Character.class
    };

    public static boolean isIntegral(PrimitiveValue primitive) {
        if (!(primitive.value instanceof Number)) {
            return false;
        }
        Number number = (Number) primitive.value;
        // Float, Double and other Number types such as BigDecimal count as non-integral.
        return number instanceof BigInteger || number instanceof Long
                || number instanceof Integer || number instanceof Short
                || number instanceof Byte;
    }

    public Object value;

    public PrimitiveValue(Boolean value) {
        setValue(value);
    }

    public PrimitiveValue(Number value) {
        setValue(value);
    }

    public PrimitiveValue(String value) {
        setValue(value);
    }

    public void setValue(Object value) {
        // A Character becomes a String, so 'a' is stored and compared as "a".
        if (value instanceof Character) {
            char c = ((Character) value).charValue();
            value = String.valueOf(c);
        } else {
            // only numbers, strings and primitive or boxed primitive values are accepted
            boolean supported = value instanceof Number || value instanceof String;
            if (!supported) {
                Class<?> type = value.getClass();
                for (Class<?> primitiveType : PRIMITIVE_TYPES) {
                    if (primitiveType.isAssignableFrom(type)) {
                        supported = true;
                        break;
                    }
                }
            }
            InputValidator.checkArgument(supported);
        }
        this.value = value;
    }

    public boolean getAsBoolean() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        } else {
            // Other values go through their string form, so a number such as 1 gives false.
            return Boolean.parseBoolean(getAsString());
        }
    }

    public Number getAsNumber() {
        // String values are wrapped in a LazyNumber over the text; a Boolean value here throws
        // ClassCastException.
        return value instanceof String ? new LazyNumber((String) value) : (Number) value;
    }

    public String getAsString() {
        if (value instanceof Number) {
            return getAsNumber().toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        } else {
            return (String) value;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PrimitiveValue other = (PrimitiveValue) obj;
        if (value == null) {
            return other.value == null;
        }

        if (isIntegral(this) && isIntegral(other)) {
            // Integer 5 equals Long 5 here, even though the boxed types differ.
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            double b = other.getAsNumber().doubleValue();
            // NaN equals NaN here, and Integer 2 equals Double 2.0 through the double comparison.
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }

        if (isIntegral(this)) {
            long value = getAsNumber().longValue();
            // Folds the 64-bit value into 32 bits the same way Long.hashCode does.
            return (int) (value ^ (value >>> 32));
        }
        if (value instanceof Number) {
            // Non-integral numbers hash the bit pattern of their double value.
            long value = Double.doubleToLongBits(getAsNumber().doubleValue());
            return (int) (value ^ (value >>> 32));
        }
        return value.hashCode();
    }
}
