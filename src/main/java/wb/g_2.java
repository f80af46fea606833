/*
 * Handle holder with no callbacks. onComplete only marks it DISPOSED; a(Throwable) marks it
 * DISPOSED and then sends the error, wrapped in rb.c_2, to hc.a_2.b.
 */
package wb;

import java.util.concurrent.atomic.AtomicReference;

public final class g_2
        extends AtomicReference<qb.c_2>
        implements ob.b_2, qb.c_2 {

    private static final long serialVersionUID = -7545121636549663526L;

    @Override
    public void b(qb.c_2 d) {
        tb.b_2.h(this, d);
    }

    @Override
    public void a(Throwable e) {
        lazySet(tb.b_2.DISPOSED);
        hc.a_2.b(new rb.c_2(e));
    }

    @Override
    public void dispose() {
        tb.b_2.a(this);
    }

    @Override
    public void onComplete() {
        lazySet(tb.b_2.DISPOSED);
    }

}
