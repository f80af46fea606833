/*
 * Adapts a Callable into a g_2 source: each subscription through b() runs the callable once and
 * routes its outcome to the observer, while call() invokes the same wrapped callable directly with
 * no observer involved.
 */
package app.rx4;

import app.ui.flow.EditNumberViewState;
import app.ui.flow.FatalErrors;

import java.util.concurrent.Callable;

import ob.g_2;
import ob.h_2;

import qb.c_2;
import qb.d_2;

public final class CallableSingle<T> extends g_2<T> implements Callable<T> {

    // Emits the callable's result, or completes when it returns null.
    @Override
    public void b(h_2<? super T> observer) {
        qb.c_2 parent = EditNumberViewState.createWrapperRunnable();
        observer.b((c_2) parent);
        qb.d_2 disposable = (qb.d_2) parent;

        // The callable never runs when disposable.a() is already true right after parent is handed
        // to the observer.
        if (disposable.a()) {
            return;
        }
        Object result = null;

        try {
            result = this.callable.call();
        } catch (Throwable e) {
            FatalErrors.throwIfFatal(e);

            // A failure that arrives once a() is true goes to hc.a_2.b instead of the observer, so
            // it is not lost.
            if (disposable.a()) {
                hc.a_2.b(e);
            } else {
                observer.a(e);
            }
            return;
        }

        if (disposable.a()) {
            return;
        }

        if (result == null) {
            observer.onComplete();
        } else {
            observer.onSuccess((T) result);
        }
    }

    @Override
    public T call() throws Exception {
        return this.callable.call();
    }

    public CallableSingle(Callable<? extends T> callable) {
        this.callable = callable;
    }

    public final Callable<? extends T> callable;
}
