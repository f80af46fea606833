/*
 * Creates an empty EnumSet for a declared generic type such as EnumSet<Color>, taking the enum
 * class from the first type argument; a raw type, or an argument that is not a Class such as a
 * wildcard, raises StoreException.
 */
package userx.capture;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public class EnumSetFactory implements Factory<Object> {
    public final Type type;

    public EnumSetFactory(Type type2) {
        this.type = type2;
    }

    @Override
    public Object create() {
        Type type2 = this.type;
        if (!(type2 instanceof ParameterizedType)) {
            throw new StoreException("Invalid EnumSet type: " + this.type.toString());
        }
        Type type3 = ((ParameterizedType) type2).getActualTypeArguments()[0];
        if (type3 instanceof Class) {
            return EnumSet.noneOf((Class) type3);
        }
        throw new StoreException("Invalid EnumSet type: " + this.type.toString());
    }
}
