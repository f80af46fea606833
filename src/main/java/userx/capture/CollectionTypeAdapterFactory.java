/*
 * Builds JSON adapters that read and write Collection types as JSON arrays. create works out the
 * element type, gets that type's adapter from the Gson2 context and a constructor from the
 * ConstructorFactory, and passes both to CollectionTypeAdapter. That adapter builds a new
 * collection for each array and writes each element through a runtime-type wrapper around the
 * element adapter.
 */
package userx.capture;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Collection;

/**
 * Creates adapters for {@link Collection} types.
 */
public final class CollectionTypeAdapterFactory implements TypeAdapterFactory {
    public final ConstructorFactory constructorFactory;

    public CollectionTypeAdapterFactory(ConstructorFactory constructorFactory) {
        this.constructorFactory = constructorFactory;
    }

    @Override
    public <T> TypeAdapter2<T> create(Gson2 gson, TypeToken<T> typeToken) {

        Type type = typeToken.getType();
        Class<Collection> rootType = Collection.class;

        Class<? super T> rawType = typeToken.getRawType();
        // Returning null tells the caller that this factory does not handle the type; only raw
        // types assignable to Collection go on.
        if (!rootType.isAssignableFrom(rawType)) {
            return null;
        }

        // Finds the Collection<E> view of the requested type. A wildcard is replaced by its first
        // upper bound, a parameterized type yields its first argument, and anything else yields
        // Object: List<String> gives String, a raw ArrayList gives Object.
        Type collectionType = TypeUtils.getSupertype(type, rawType, Collection.class);
        if (collectionType instanceof WildcardType) {
            collectionType = ((WildcardType) collectionType).getUpperBounds()[0];
        }
        Type targetType;
        if (collectionType instanceof ParameterizedType) {
            targetType = ((ParameterizedType) collectionType).getActualTypeArguments()[0];
        } else {
            targetType = Object.class;
        }

        TypeAdapter2 adapter = gson.getAdapter(TypeToken.of(targetType));
        Factory constructor = this.constructorFactory.get(typeToken);

        return new CollectionTypeAdapter(gson, targetType, adapter, constructor);
    }

    /**
     * Adapter for one collection type; both reading and writing map JSON null to a null
     * collection.
     */
    public static final class CollectionTypeAdapter<E> extends TypeAdapter2 {

        public final TypeAdapter2<E> elementAdapter;
        public final Factory<? extends Collection<E>> collectionConstructor;

        @Override
        public Object parse(JsonReader2 reader) throws JsonParseFailure, MalformedURLException, UnknownHostException {
            Object collection;
            JsonToken2 token = reader.peek();
            if (token == JsonToken2.NULL) {
                reader.skipValue();
                collection = null;
                return collection;
            }
            // Each array gets a fresh collection from the constructor, and elements are parsed and
            // added in array order until hasNext is false.
            collection = (Collection) this.collectionConstructor.create();
            reader.beginArray();
            while (reader.hasNext()) {
                Object element = this.elementAdapter.parse(reader);
                ((Collection) collection).add(element);
            }
            reader.endArray();
            return collection;
        }

        @Override
        public void write(JsonWriter2 writer, Object value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }

            writer.beginArray();
            for (Object element : (Collection) value) {
                elementAdapter.write(writer, (E) element);
            }
            writer.endArray();
        }

        public CollectionTypeAdapter(Gson2 context, Type elementType, TypeAdapter2<E> realElementAdapter, Factory<? extends Collection<E>> schemaCollectionConstructor) {
            // Elements go through a RuntimeTypeAdapter built from the declared element type and
            // its adapter, not through the plain element adapter.
            this.elementAdapter = new RuntimeTypeAdapter(context, realElementAdapter, elementType);
            this.collectionConstructor = schemaCollectionConstructor;
        }
    }
}
