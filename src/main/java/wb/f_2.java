/*
 * Sits between an incoming handle and the downstream l_2 a. It runs b when the handle arrives and
 * c when disposed, and passes values straight through. The plain field h holds the current handle,
 * or DISPOSED once this wrapper has ended. Error, completion and dispose each read h first and do
 * nothing downstream, or report the error to hc.a_2.b, when it is already DISPOSED. h is not
 * atomic, so these checks assume calls do not race.
 */
package wb;

import ob.l_2;

public final class f_2<T> implements l_2<T>, qb.c_2 {

    public final l_2<? super T> a;
    public final sb.d_2<? super qb.c_2> b;
    public final sb.a_2 c;

    public qb.c_2 h;

    public f_2(l_2<? super T> a, sb.d_2<? super qb.c_2> b, sb.a_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void b(qb.c_2 d) {
        try {
            b.accept(d);
        } catch (Throwable e) {
            // If b throws, the new handle is disposed and this wrapper is marked ended. Downstream
            // still receives a handle, tb.c_2.INSTANCE, before the error, so it sees the usual
            // handle-then-event order.
            i.f_2.c(e);
            d.dispose();
            h = tb.b_2.DISPOSED;
            a.b(tb.c_2.INSTANCE);
            a.a(e);
            return;
        }

        // tb.b_2.k judges the old h against the new d. On false, d is neither stored nor passed
        // downstream.
        boolean valid = tb.b_2.k(this.h, d);
        if (!valid) {
            return;
        }

        this.h = d;
        // Downstream receives this wrapper, not d, so its dispose runs c.
        a.b(this);
    }

    @Override
    public void c(T value) {
        a.c(value);
    }

    @Override
    public void a(Throwable e) {
        qb.c_2 d = this.h;
        if (d == tb.b_2.DISPOSED) {
            // An error after the wrapper has ended goes to hc.a_2.b instead of downstream.
            hc.a_2.b(e);
            return;
        } else {
            this.h = tb.b_2.DISPOSED;
            a.a(e);
        }
    }

    @Override
    public void dispose() {
        qb.c_2 d = this.h;
        if (d != tb.b_2.DISPOSED) {
            // h becomes DISPOSED before c runs, and the old handle d is disposed afterward even if
            // c throws. onComplete does not run c.
            this.h = tb.b_2.DISPOSED;
            try {
                c.run();
            } catch (Throwable e) {
                i.f_2.c(e);
                hc.a_2.b(e);
            }
            d.dispose();
        }
    }

    @Override
    public void onComplete() {
        qb.c_2 d = this.h;
        if (d != tb.b_2.DISPOSED) {
            h = tb.b_2.DISPOSED;
            a.onComplete();
        }
    }
}
