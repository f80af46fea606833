/*
 * Blocking result holder: a latch with count one that stores a success value in a or an error in
 * b. The first onSuccess, a(Throwable) or onComplete opens it, and a waiter on the latch then
 * reads a or b. Once the count is zero, later calls leave it there.
 */
package wb;

import java.util.concurrent.CountDownLatch;

import ob.p_2;

public final class c_2<T>
        extends CountDownLatch
        implements p_2<T>, ob.b_2, ob.h_2<T> {

    public T a;
    public Throwable b;

    public qb.c_2 c;

    public volatile boolean h;

    public c_2() {
        super(1);
    }

    @Override
    public void b(qb.c_2 d) {
        c = d;
        // If h is already true when the handle arrives, the handle is disposed at once; h is
        // volatile, so a value written on another thread is seen here.
        if (h) {
            d.dispose();
        }
    }

    @Override
    public void onSuccess(T value) {
        this.a = value;
        countDown();
    }

    @Override
    public void a(Throwable e) {
        b = e;
        countDown();
    }

    @Override
    public void onComplete() {
        countDown();
    }

}
