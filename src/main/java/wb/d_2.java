/*
 * Holds an error callback a and a completion action b. a(Throwable) runs a, onComplete runs b, and
 * each path then lazySets DISPOSED. A throw from either callback goes to i.f_2.c and hc.a_2.b and
 * is not rethrown, so DISPOSED is still set afterward.
 */
package wb;

import java.util.concurrent.atomic.AtomicReference;

public final class d_2
        extends AtomicReference<qb.c_2>
        implements ob.b_2, qb.c_2, sb.d_2<Throwable> {

    private static final long serialVersionUID = -4361286194466301354L;

    public final sb.d_2<? super Throwable> a;

    public final sb.a_2 b;

    public d_2(sb.d_2<? super Throwable> a, sb.a_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void a(Throwable e) {
        try {
            a.accept(e);
        } catch (Throwable ex) {
            i.f_2.c(ex);
            hc.a_2.b(ex);
        }

        // Set after the callback, in contrast to e_2, where it is set before.
        lazySet(tb.b_2.DISPOSED);
    }

    @Override
    public void b(qb.c_2 d) {
        tb.b_2.h(this, d);
    }

    /**
     * As its own sb.d_2 of Throwable, this object does not call a; the error is wrapped in rb.c_2
     * and sent to hc.a_2.b.
     */
    @Override
    public void accept(Throwable e) {
        hc.a_2.b(new rb.c_2(e));
    }

    @Override
    public void dispose() {
        tb.b_2.a(this);
    }

    @Override
    public void onComplete() {

        try {
            b.run();
        } catch (Throwable e) {
            i.f_2.c(e);
            hc.a_2.b(e);
        }

        lazySet(tb.b_2.DISPOSED);
    }
}
