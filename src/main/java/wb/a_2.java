/*
 * Abstract AtomicInteger base whose final d(value) always throws, so no subclass can accept values
 * through d.
 */
package wb;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class a_2<T> extends AtomicInteger implements vb.b_2<T> {

    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean d(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }

}
