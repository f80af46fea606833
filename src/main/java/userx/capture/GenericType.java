/*
 * Captures a generic type at runtime, either from the type argument of an anonymous subclass or
 * from a given Type, and stores its canonical form, raw class and precomputed hash.
 * Canonicalizing, raw-type lookup, equality and printing all go through TypeUtils, so two
 * instances compare equal when their types do, however they were built.
 */
package userx.capture;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class GenericType<T> {
    public final int hash;
    public final Class<? super T> rawType;
    public final Type type;

    /**
     * Must be reached through a subclass such as new GenericType<List<String>>() {}; a direct
     * instance has Object as its superclass, which is a plain Class, so superTypeArgument throws.
     */
    public GenericType() {
        Type superToken = superTypeArgument(getClass());
        this.type = superToken;
        this.rawType = (Class<? super T>) TypeUtils.getRawType(superToken);
        this.hash = superToken.hashCode();
    }

    public GenericType(Type type) {
        this.type = TypeUtils.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public static <T> GenericType<T> of(final Class<T> rawType) {
        return new GenericType<>(rawType);
    }

    public static GenericType<?> of(final Type type) {
        return new GenericType<>(type);
    }

    /**
     * Takes the first actual type argument of cls's generic superclass and canonicalizes it.
     */
    public static Type superTypeArgument(Class<?> cls) {
        Type superToken = cls.getGenericSuperclass();
        if (superToken instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        return TypeUtils.canonicalize(((ParameterizedType) superToken).getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof GenericType) {
            return TypeUtils.typesEqual(this.type, ((GenericType<?>) obj).type);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }
}
