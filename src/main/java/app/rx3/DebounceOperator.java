/*
 * Debounces a Flowable using one scheduler worker per subscription. Each upstream item replaces
 * the previously pending one and schedules a DebounceEmitter after the timeout. When the emitter
 * fires, it compares its own index with the subscriber's current index, so timers for superseded
 * items do nothing. The subscriber extends AtomicLong to hold downstream demand. An emission that
 * finds zero demand cancels upstream and signals MissingBackpressureException. Terminal signals
 * dispose the pending timer and the worker.
 */
package app.rx3;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import fc.SubscriptionHelper;

import hc.RxJavaPlugins;

import app.ui.flow.BackpressureHelper;

import app.rx.SerializedSubscriber;

import ke.Subscriber;
import ke.Subscription;

import ob.Flowable;
import ob.FlowableSubscriber;
import ob.Scheduler;

import qb.Disposable;

import rb.MissingBackpressureException;

import tb.DisposableHelper;

// Emits an item only after the timeout has passed without a newer item arriving.
public final class DebounceOperator<T> extends UpstreamOperator<T, T> {

    public final long timeout;
    public final TimeUnit unit;

    public final Scheduler scheduler;

    public DebounceOperator(Flowable<T> source, long timeout, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        // Emissions arrive on the worker thread while errors and completion come from upstream, so
        // the serializing wrapper keeps downstream calls ordered.
        source.subscribe(new DebounceSubscriber<>(new SerializedSubscriber<>(s), timeout, unit, scheduler.createWorker()));
    }

    public static final class DebounceSubscriber<T> extends AtomicLong implements FlowableSubscriber<T>, Subscription {

        private static final long serialVersionUID = -9102637559663639004L;
        public final Subscriber<? super T> downstream;
        public final long timeout;
        public final TimeUnit unit;

        public final Scheduler.Worker worker;

        public Subscription upstream;

        public Disposable timer;

        /**
         * Bumped for each item, and volatile because emitters read it on the worker thread.
         */
        public volatile long index;

        public boolean done;

        public DebounceSubscriber(Subscriber<? super T> downstream, long timeout, TimeUnit unit, Scheduler.Worker worker) {
            this.downstream = downstream;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);

                // Upstream is requested unbounded because only the latest item can survive.
                // Downstream demand is checked at emission time instead.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // Example: item a gets index 1; item b then gets index 2 and disposes a's timer. If
            // a's run still fires, 1 differs from 2 and a is dropped.
            long idx = index + 1L;
            index = idx;

            Disposable d = timer;
            if (d != null) {
                d.dispose();
            }

            DebounceEmitter<T> deb = new DebounceEmitter<>(t, idx, this);
            timer = deb;

            // Keeps the schedule handle inside the emitter, so disposing the emitter also cancels
            // its scheduled run.
            DisposableHelper.replace(deb, worker.schedule(deb, timeout, unit));
        }

        @Override
        public void onError(Throwable t) {
            // A signal after termination goes to the global RxJavaPlugins handler rather than
            // downstream.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            Disposable d = timer;
            if (d != null) {
                d.dispose();
            }
            downstream.onError(t);

            worker.dispose();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            done = true;

            Disposable d = timer;
            if (d != null) {
                d.dispose();
            }

            // Flush the pending item before completing.
            @SuppressWarnings("unchecked")
            DebounceEmitter<T> deb = (DebounceEmitter<T>) d;
            // Disposing only cancels the scheduled run; the emitted flag is still false, so the
            // last item is delivered before onComplete. If the timer already emitted, the flag
            // blocks a duplicate.
            if (deb != null) {
                deb.emit();
            }

            downstream.onComplete();

            worker.dispose();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // Accumulates downstream demand in this AtomicLong; each successful emission
                // decrements it by one.
                BackpressureHelper.add(this, n);
            }
        }

        @Override
        public void cancel() {
            upstream.cancel();

            worker.dispose();
        }

    }

    /**
     * One pending item with its sequence index. Its AtomicReference slot holds the Disposable of
     * its scheduled run.
     */
    public static final class DebounceEmitter<T> extends AtomicReference<Disposable>
            implements Runnable, Disposable {
        private static final long serialVersionUID = 6812032969491025141L;

        public final T value;
        public final long index;
        public final DebounceSubscriber<T> parent;

        public final AtomicBoolean emitted = new AtomicBoolean();

        public DebounceEmitter(T value, long index, DebounceSubscriber<T> parent) {
            this.value = value;
            this.index = index;
            this.parent = parent;
        }

        @Override
        public void run() {
            emit();
        }

        public void emit() {
            // compareAndSet lets the item go out at most once, whether the timer or onComplete's
            // flush triggers it.
            if (emitted.compareAndSet(false, true)) {
                DebounceSubscriber<T> p = parent;
                if (index == p.index) {
                    // Zero outstanding demand means the value cannot be delivered, so the stream
                    // fails instead.
                    if (p.get() != 0) {
                        p.downstream.onNext(value);
                        BackpressureHelper.produced(p, 1L);

                        // Clears the scheduled-run handle once the item has been delivered.
                        DisposableHelper.dispose(this);
                    } else {
                        p.cancel();
                        p.downstream.onError(new MissingBackpressureException("Could not deliver value due to lack of requests"));
                    }
                }
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }
    }

}
