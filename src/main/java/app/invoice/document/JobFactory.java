package app.invoice.document;

public final class JobFactory implements lc.a_2 {

    @Override
    public Object get() {
        // Each call returns a fresh PercentFormatter; nothing is shared between calls.
        return new PercentFormatter();
    }

    public static final class InstanceHolder {
        public static final JobFactory INSTANCE = new JobFactory();
    }
}
