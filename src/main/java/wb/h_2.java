/*
 * Four-callback consumer: a takes each value passed to c, b takes an error, c runs on completion,
 * and h receives this object once tb.b_2.h accepts the handle. d() reports whether the stored
 * reference is DISPOSED. The value, error and completion paths each check it, so no callback runs
 * after the end. A throw from h or from a disposes the handle and goes through a(Throwable), so b
 * sees it.
 */
package wb;

import java.util.concurrent.atomic.AtomicReference;

import ob.l_2;

public final class h_2<T> extends AtomicReference<qb.c_2>
        implements l_2<T>, qb.c_2 {

    private static final long serialVersionUID = -7251123623727029452L;

    public final sb.d_2<? super T> a;
    public final sb.d_2<? super Throwable> b;
    public final sb.a_2 c;
    public final sb.d_2<? super qb.c_2> h;

    public h_2(sb.d_2<? super T> a,
               sb.d_2<? super Throwable> b,
               sb.a_2 c,
               sb.d_2<? super qb.c_2> h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.h = h;
    }

    @Override
    public void b(qb.c_2 d) {
        if (tb.b_2.h(this, d)) {
            try {
                // h is given this wrapper rather than the raw handle d, so disposing it goes
                // through tb.b_2.a.
                h.accept(this);
            } catch (Throwable ex) {
                i.f_2.c(ex);
                d.dispose();
                a(ex);
            }
        }
    }

    @Override
    public void c(T value) {
        if (!d()) {
            try {
                a.accept(value);
            } catch (Throwable ex) {
                i.f_2.c(ex);
                // get() must run before a(ex): a(ex) lazySets DISPOSED, after which get() no
                // longer returns the real handle to dispose.
                this.get().dispose();
                a(ex);
            }
        }
    }

    @Override
    public void a(Throwable e) {
        if (!d()) {
            // DISPOSED is set before b runs, so a second error goes to hc.a_2.b instead of b.
            lazySet(tb.b_2.DISPOSED);
            try {
                b.accept(e);
            } catch (Throwable ex) {
                i.f_2.c(ex);
                hc.a_2.b(new rb.a_2(e, ex));
            }
        } else {
            // An error after the end is not dropped; it goes to hc.a_2.b.
            hc.a_2.b(e);
        }
    }

    @Override
    public void dispose() {
        tb.b_2.a(this);
    }

    public boolean d() {
        return get() == tb.b_2.DISPOSED;
    }

    @Override
    public void onComplete() {
        if (!d()) {
            // Set before c runs, so a second onComplete is skipped and a later error goes to
            // hc.a_2.b.
            lazySet(tb.b_2.DISPOSED);
            try {
                c.run();
            } catch (Throwable ex) {
                i.f_2.c(ex);
                hc.a_2.b(ex);
            }
        }
    }
}
