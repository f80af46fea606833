package app.invoice.document;

public final class GeneratorFactory implements lc.a_2 {

    @Override
    public Object get() {
        // Each call builds a new AddressFormatter; no instance is cached.
        return new AddressFormatter();
    }

    public static final class InstanceHolder {
        public static final GeneratorFactory INSTANCE = new GeneratorFactory();
    }
}
