/*
 * Provider that builds a new AddressFormatter on every get(), while InstanceHolder keeps one
 * shared factory.
 */
package app.invoice.document;

import javax.inject.Provider;

public final class GeneratorFactory implements Provider {

    @Override
    public Object get() {
        return new AddressFormatter();
    }

    public static final class InstanceHolder {
        public static final GeneratorFactory INSTANCE = new GeneratorFactory();
    }
}
