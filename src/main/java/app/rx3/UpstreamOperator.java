/*
 * Base class for Flowable operators that wrap a single upstream Flowable. A null source is
 * rejected at construction.
 */
package app.rx3;

import java.util.Objects;

import ob.Flowable;

public abstract class UpstreamOperator<T, R> extends Flowable<R> {

    public final Flowable<T> source;

    public UpstreamOperator(Flowable<T> source) {
        this.source = Objects.requireNonNull(source, "source is null");
    }

}
