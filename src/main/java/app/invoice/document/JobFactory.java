/*
 * Provider that builds a new PercentFormatter on every get(), while InstanceHolder keeps one
 * shared factory.
 */
package app.invoice.document;

import javax.inject.Provider;

public final class JobFactory implements Provider {

    @Override
    public Object get() {
        return new PercentFormatter();
    }

    public static final class InstanceHolder {
        public static final JobFactory INSTANCE = new JobFactory();
    }
}
