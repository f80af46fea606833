/*
 * Wraps a downstream Subscriber so that onNext, onError and onComplete calls arriving on different
 * threads reach it one at a time. A caller that finds no emission in progress marks itself as
 * emitting and delivers directly. Callers arriving meanwhile queue their signal under this
 * object's lock, and the emitting caller drains that queue until it finds it empty. Once done is
 * set, onNext and onComplete are ignored and onError goes to RxJavaPlugins. request and cancel
 * pass straight to the upstream stored by onSubscribe, so they assume onSubscribe has already run.
 */
package app.rx;

import paging.ArrayNode;
import plugins.RxJavaPlugins;
import reactivestreams.Subscriber;
import reactivestreams.Subscription;
import rx.FlowableSubscriber;
import rxutil.NotificationLite;
import subscriptions.SubscriptionHelper;

public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    public final Subscriber<? super T> downstream;
    /**
     * Guarded by this object's lock; true while one thread owns delivery to downstream.
     */
    public boolean emitting;
    /**
     * Signals waiting for the emitting thread; null when nothing is pending, and taken whole by
     * each drain pass.
     */
    public ArrayNode queue;
    /**
     * Volatile so the unlocked early checks see a terminal signal without locking; it is checked
     * again inside the lock because another thread may set it in between.
     */
    public volatile boolean done;
    public Subscription upstream;

    @Override
    public void cancel() {
        this.upstream.cancel();
    }

    public SerializedSubscriber(Subscriber<? super T> actual) {
        this.downstream = actual;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (this.done) {
            return;
        }
        // A null item becomes an error: upstream is cancelled and the NullPointerException passes
        // through onError, so it is serialized like any other signal.
        if (t == null) {
            this.upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // Another thread is delivering, so the item is queued for that thread instead of
            // downstream being called concurrently; the first queued signal allocates a node of
            // capacity 4.
            if (this.emitting) {
                ArrayNode pending = this.queue;
                if (pending == null) {
                    pending = new ArrayNode(4);
                    this.queue = pending;
                }
                pending.add(t);
                return;
            }
            this.emitting = true;
        }
        // Delivered outside the lock, so other threads can queue while downstream runs.
        this.downstream.onNext(t);
        // drain the events queued while this subscriber was emitting
        boolean terminated;
        do {
            ArrayNode pending;
            synchronized (this) {
                // Each pass takes the whole queue and leaves null behind, so items queued during a
                // pass form the next batch; emitting is cleared only when a pass finds null under
                // the lock, so no queued item is left without a drainer.
                pending = this.queue;
                terminated = false;
                if (pending == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
            Subscriber<? super T> subscriber = this.downstream;
            // The drain reads head as an array whose first capacity slots hold signals and whose
            // slot at index capacity links to the next array; with capacity 4, slots 0 to 3 are
            // read and slot 4 yields the next array, and a null signal ends the filled part.
            Object[] buffer = (Object[]) pending.head;
            int capacity = pending.capacity;
            outer:
            while (buffer != null) {
                for (int index = 0; index < capacity; index++) {
                    Object item = buffer[index];
                    if (item == null) {
                        break;
                    }
                    // A terminal marker ends draining and leaves emitting set, so signals that
                    // arrive afterwards are queued rather than delivered.
                    if (item == NotificationLite.COMPLETE) {
                        subscriber.onComplete();
                        terminated = true;
                        break outer;
                    } else if (item instanceof NotificationLite.ErrorNotification) {
                        subscriber.onError(((NotificationLite.ErrorNotification) item).e);
                        terminated = true;
                        break outer;
                    } else if (item instanceof NotificationLite.SubscriptionNotification) {
                        subscriber.onSubscribe(null);
                    } else {
                        subscriber.onNext((T) item);
                    }
                }
                buffer = (Object[]) buffer[capacity];
            }
        } while (!terminated);
    }

    @Override
    public void onError(Throwable t) {
        // A terminal signal was already accepted, so this error goes to the global RxJavaPlugins
        // handler instead of downstream.
        if (this.done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean hasOnError = false;
        synchronized (this) {
            if (this.done) {
                hasOnError = true;
            } else if (this.emitting) {
                this.done = true;
                ArrayNode pending = this.queue;
                if (pending == null) {
                    pending = new ArrayNode(4);
                    this.queue = pending;
                }
                ((Object[]) pending.head)[0] = new NotificationLite.ErrorNotification(t);
                return;
            } else {
                this.done = true;
                this.emitting = true;
            }
        }
        if (hasOnError) {
            RxJavaPlugins.onError(t);
        } else {
            this.downstream.onError(t);
        }
    }

    @Override
    public void request(long n) {
        this.upstream.request(n);
    }

    @Override
    public void onComplete() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // Unlike onError, a queued completion does not set done here, so onNext calls can
            // still queue after the marker until the drain reaches it.
            if (this.emitting) {
                ArrayNode pending = this.queue;
                if (pending == null) {
                    pending = new ArrayNode(4);
                    this.queue = pending;
                }
                pending.add(NotificationLite.COMPLETE);
                return;
            }
            this.done = true;
            this.emitting = true;
        }
        this.downstream.onComplete();
    }
}
