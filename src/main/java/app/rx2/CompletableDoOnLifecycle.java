/*
 * Wraps a source so caller-supplied callbacks run at each stage. c subscribes a
 * DoOnLifecycleObserver to the source. That observer runs onSubscribe when b receives the upstream
 * handle. It runs onError or onComplete, each followed by onAfterTerminate, before forwarding the
 * outcome, and runs onFinally after forwarding. It runs onDispose before disposing upstream. A
 * failing callback changes what downstream receives, and errors that cannot be forwarded go to
 * hc.a_2.b.
 */
package app.rx2;

import app.ui.flow.f_2;

public final class CompletableDoOnLifecycle extends ob.a_2 {
  public final ob.a_2 source;
  public final sb.d_2<? super qb.c_2> onSubscribe;
  public final sb.d_2<? super Throwable> onError;
  public final sb.a_2 onComplete;
  public final sb.a_2 onAfterTerminate;
  public final sb.a_2 onFinally;
  public final sb.a_2 onDispose;

  public CompletableDoOnLifecycle(ob.a_2 source, sb.d_2<? super qb.c_2> onSubscribe,
      sb.d_2<? super Throwable> onError, sb.a_2 onComplete,
      sb.a_2 onAfterTerminate, sb.a_2 onFinally, sb.a_2 onDispose) {
    this.source = source;
    this.onSubscribe = onSubscribe;
    this.onError = onError;
    this.onComplete = onComplete;
    this.onAfterTerminate = onAfterTerminate;
    this.onFinally = onFinally;
    this.onDispose = onDispose;
  }

  @Override
  public void c(ob.b_2 s) {
    this.source.b(new CompletableDoOnLifecycle.DoOnLifecycleObserver(s));
  }

  public final class DoOnLifecycleObserver implements ob.b_2, qb.c_2 {
    public qb.c_2 upstream;
    public final ob.b_2 downstream;

    @Override
    public void a(Throwable e) {
      // Once b has set upstream to DISPOSED after a failed onSubscribe, later errors are not
      // forwarded downstream.
      if (this.upstream == tb.b_2.DISPOSED) {
        hc.a_2.b(e);
        return;
      }
      try {
        CompletableDoOnLifecycle.this.onError.accept(e);
        CompletableDoOnLifecycle.this.onAfterTerminate.run();
      } catch (Throwable ex) {
        f_2.c(ex);
        // If onError throws, onAfterTerminate is skipped. In either failure, both throwables go
        // into a new rb.a_2, which is sent downstream instead of the original.
        e = new rb.a_2(e, ex);
      }

      this.downstream.a(e);

      // onFinally runs after downstream has the outcome, so its failure cannot change that
      // outcome.
      try {
        CompletableDoOnLifecycle.this.onFinally.run();
      } catch (Throwable ex) {
        f_2.c(ex);
        hc.a_2.b(ex);
      }
    }

    @Override
    public void b(qb.c_2 d) {
      try {
        CompletableDoOnLifecycle.this.onSubscribe.accept(d);
      } catch (Throwable ex) {
        f_2.c(ex);
        // A failing onSubscribe disposes d and marks upstream DISPOSED, so later a or onComplete
        // calls are not forwarded. Downstream still receives tb.c_2.INSTANCE before the error,
        // keeping the b-then-a order.
        d.dispose();
        this.upstream = tb.b_2.DISPOSED;
        ob.b_2 observer = this.downstream;
        observer.b(tb.c_2.INSTANCE);
        observer.a(ex);
        return;
      }

      // Only when tb.b_2.k accepts d is it stored. This wrapper, not d, goes downstream, so
      // downstream disposal passes through onDispose.
      if (tb.b_2.k(this.upstream, d)) {
        this.upstream = d;
        this.downstream.b(this);
      }
    }

    @Override
    public void onComplete() {
      if (this.upstream == tb.b_2.DISPOSED) {
        return;
      }
      try {
        CompletableDoOnLifecycle.this.onComplete.run();
        CompletableDoOnLifecycle.this.onAfterTerminate.run();
      } catch (Throwable ex) {
        f_2.c(ex);
        // If onComplete or onAfterTerminate throws, downstream gets that error instead of
        // completion, and onFinally does not run.
        this.downstream.a(ex);
        return;
      }

      this.downstream.onComplete();

      try {
        CompletableDoOnLifecycle.this.onFinally.run();
      } catch (Throwable ex) {
        f_2.c(ex);
        hc.a_2.b(ex);
      }
    }

    public DoOnLifecycleObserver(ob.b_2 observer) {
      this.downstream = observer;
    }

    @Override
    public void dispose() {
      try {
        CompletableDoOnLifecycle.this.onDispose.run();
      } catch (Throwable ex) {
        f_2.c(ex);
        hc.a_2.b(ex);
      }

      // dispose relies on b having stored upstream first. A failing onDispose does not stop
      // upstream from being disposed.
      this.upstream.dispose();
    }
  }
}
