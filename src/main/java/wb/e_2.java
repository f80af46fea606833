/*
 * Splits outcomes across two callbacks: onSuccess feeds the value to a, and a(Throwable) feeds the
 * error to b. Each path sets DISPOSED first, so the reference reads DISPOSED even if the callback
 * throws. A throw from b is sent to hc.a_2.b together with the original error in an rb.a_2, while
 * a throw from a is sent alone.
 */
package wb;

import java.util.concurrent.atomic.AtomicReference;

import ob.p_2;

public final class e_2<T> extends AtomicReference<qb.c_2>
        implements p_2<T>, qb.c_2 {

    private static final long serialVersionUID = -7012088219455310787L;

    public final sb.d_2<? super T> a;

    public final sb.d_2<? super Throwable> b;

    public e_2(sb.d_2<? super T> a, sb.d_2<? super Throwable> b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void a(Throwable e) {
        lazySet(tb.b_2.DISPOSED);
        try {
            b.accept(e);
        } catch (Throwable ex) {
            i.f_2.c(ex);
            hc.a_2.b(new rb.a_2(e, ex));
        }
    }

    @Override
    public void b(qb.c_2 d) {
        tb.b_2.h(this, d);
    }

    @Override
    public void dispose() {
        tb.b_2.a(this);
    }

    @Override
    public void onSuccess(T value) {
        lazySet(tb.b_2.DISPOSED);

        try {
            a.accept(value);
        } catch (Throwable e) {
            i.f_2.c(e);
            hc.a_2.b(e);
        }
    }

}
