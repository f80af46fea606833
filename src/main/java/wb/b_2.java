/*
 * Routes both outcomes into the single two-argument callback a: onSuccess passes (value, null),
 * and a(Throwable) passes (null, error). The object is itself the AtomicReference holding the
 * handle; b gives that handle and this object to tb.b_2.h, and dispose passes this object to
 * tb.b_2.a.
 */
package wb;

import java.util.concurrent.atomic.AtomicReference;

import ob.p_2;

public final class b_2<T> extends AtomicReference<qb.c_2>
        implements p_2<T>, qb.c_2 {

    private static final long serialVersionUID = 4943102778943297569L;

    public final sb.b_2<? super T, ? super Throwable> a;

    public b_2(sb.b_2<? super T, ? super Throwable> a) {
        this.a = a;
    }

    @Override
    public void b(qb.c_2 d) {
        tb.b_2.h(this, d);
    }

    @Override
    public void onSuccess(T value) {
        try {
            // DISPOSED is set before the callback runs, so the state is settled even if the
            // callback throws.
            lazySet(tb.b_2.DISPOSED);
            a.accept(value, null);
        } catch (Throwable ex) {
            i.f_2.c(ex);
            hc.a_2.b(ex);
        }
    }

    @Override
    public void a(Throwable e) {
        try {
            lazySet(tb.b_2.DISPOSED);
            a.accept(null, e);
        } catch (Throwable ex) {
            i.f_2.c(ex);
            // A failure while reporting an error keeps both throwables: the original e and the
            // callback's ex go into one rb.a_2.
            hc.a_2.b(new rb.a_2(e, ex));
        }
    }

    @Override
    public void dispose() {
        tb.b_2.a(this);
    }

}
