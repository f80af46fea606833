/*
 * Type adapter factory that returns one fixed adapter when the requested raw type is exactly one
 * of its two configured classes.
 */
package userx.capture;

import paging.TypeNameFormatter;
import text.StringBuilderFactory;

/**
 * Returns the same adapter for either of two raw types.
 */
public final class ExactTypeAdapterFactory implements TypeAdapterFactory {

    public final Class exactType;
    public final TypeAdapter2 typeAdapter;
    public final Class pairedType;

    public ExactTypeAdapterFactory(Class exactType, Class pairedType, TypeAdapter2 typeAdapter) {
        this.exactType = exactType;
        this.pairedType = pairedType;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public <T> TypeAdapter2<T> create(Gson2 context, TypeToken<T> type) {
        Class<? super T> requestedType = type.getRawType();

        // Classes are compared by identity, so a subclass of either class does not match and gets
        // null.
        if (requestedType != this.exactType && requestedType != this.pairedType) {
            return null;
        } else {
            return this.typeAdapter;
        }
    }

    @Override
    public String toString() {
        // Builds a description of the form Factory[type=…,adapter=…] from both classes and the
        // adapter.
        StringBuilder sb = StringBuilderFactory.create("Factory[type=");
        TypeNameFormatter.append(this.pairedType, sb, "+");
        TypeNameFormatter.append(this.exactType, sb, ",adapter=");
        sb.append(this.typeAdapter).append("]");

        return sb.toString();
    }
}
