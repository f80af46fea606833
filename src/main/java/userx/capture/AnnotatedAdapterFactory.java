/*
 * Builds a ResponseHandler for types whose raw class carries a TypeAdapterBinding annotation, and
 * returns null for any other type. The annotation's value class is resolved through the
 * NotesUpdater and constructed. The result is used directly if it is a handler, asked to create
 * one if it is a factory, or wrapped in a TreeAdapter if it is a serializer or deserializer. Any
 * other object throws IllegalArgumentException.
 */
package userx.capture;

public final class AnnotatedAdapterFactory implements TypeAdapterFactory {
    public final NotesUpdater adapterProvider;

    public AnnotatedAdapterFactory(NotesUpdater notesUpdater) {
        this.adapterProvider = notesUpdater;
    }

    public ResponseHandler<?> createAdapter(NotesUpdater notesUpdater, Gson2 gson, GenericType<?> genericType, TypeAdapterBinding typeAdapterBinding) {
        ResponseHandler<?> responseHandler;
        // Resolves the class named by the annotation through notesUpdater and constructs an
        // instance of it.
        Object construct = notesUpdater.get(GenericType.of(typeAdapterBinding.value())).construct();
        if (construct instanceof ResponseHandler) {
            responseHandler = (ResponseHandler) construct;
        } else if (construct instanceof TypeAdapterFactory) {
            responseHandler = ((TypeAdapterFactory) construct).create(gson, genericType);
        } else {
            boolean z = construct instanceof JsonSerializer;
            if (z || (construct instanceof JsonDeserializer)) {
                // Either half may be null: an object that is only a JsonSerializer yields
                // TreeAdapter(serializer, null, gson, type, null).
                responseHandler = new TreeAdapter(z ? (JsonSerializer) construct : null, construct instanceof JsonDeserializer ? (JsonDeserializer) construct : null, gson, genericType, null);
            } else {
                throw new IllegalArgumentException("Invalid attempt to bind an instance of " + construct.getClass().getName() + " as a @JsonAdapter for " + genericType.toString() + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            }
        }
        // A null handler, which a factory's create may return, is passed back unwrapped; otherwise
        // nullSafe() decides whether NullSafeTypeAdapter wraps it.
        return (responseHandler == null || !typeAdapterBinding.nullSafe()) ? responseHandler : new NullSafeTypeAdapter(responseHandler);
    }

    @Override
    public <T> ResponseHandler<T> create(Gson2 gson, GenericType<T> genericType) {
        TypeAdapterBinding typeAdapterBinding = genericType.getRawType().getAnnotation(TypeAdapterBinding.class);
        if (typeAdapterBinding == null) {
            return null;
        }
        return (ResponseHandler<T>) createAdapter(this.adapterProvider, gson, genericType, typeAdapterBinding);
    }
}
