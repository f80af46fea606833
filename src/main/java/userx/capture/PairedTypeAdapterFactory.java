/*
 * Type adapter factory that maps two raw classes to a single shared adapter and declines every
 * other type.
 */
package userx.capture;

import paging.TypeNameFormatter;
import text.StringBuilderFactory;

/**
 * Returns the same adapter for either of two raw types.
 */
public final class PairedTypeAdapterFactory implements TypeAdapterFactory {

    public final Class pairedType;
    public final Class exactType;
    public final TypeAdapter2 typeAdapter;

    public PairedTypeAdapterFactory(Class pairedType, Class exactType, TypeAdapter2 typeAdapter) {
        this.pairedType = pairedType;
        this.exactType = exactType;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public <T> TypeAdapter2<T> create(Gson2 context, TypeToken<T> type) {
        Class<? super T> requestedType = type.getRawType();

        // A match needs the exact class object, so subclasses and other types get null and are
        // left to other factories.
        if (requestedType != this.pairedType && requestedType != this.exactType) {
            return null;
        } else {
            return this.typeAdapter;
        }
    }

    @Override
    public String toString() {
        // Writes both class names and the adapter into a Factory[type=…,adapter=…] description.
        StringBuilder sb = StringBuilderFactory.create("Factory[type=");
        TypeNameFormatter.append(this.pairedType, sb, "+");
        TypeNameFormatter.append(this.exactType, sb, ",adapter=");
        sb.append(this.typeAdapter).append("]");
        return sb.toString();
    }
}
