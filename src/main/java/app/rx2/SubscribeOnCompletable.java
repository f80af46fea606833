/*
 * Subscribes to a source by way of a scheduler. c builds a SubscribeOnObserver, hands it to the
 * downstream observer, then passes it as a Runnable to scheduler.b, and the result is stored
 * through the observer's arbiter. When run executes, it subscribes the observer to the source. a
 * and onComplete pass straight to downstream.
 */
package app.rx2;

import java.util.concurrent.atomic.AtomicReference;

import ob.m_2;

public final class SubscribeOnCompletable extends ob.a_2 {
  public final ob.a_2 source;
  public final m_2 scheduler;

  @Override
  public void c(ob.b_2 observer) {
    SubscribeOnCompletable.SubscribeOnObserver parent = new SubscribeOnCompletable.SubscribeOnObserver(observer, this.source);
    // Downstream receives parent before scheduling, so it can call dispose even before run has
    // subscribed to the source.
    observer.b(parent);
    qb.c_2 f = this.scheduler.b(parent);
    tb.b_2.d(parent.arbiter, f);
  }

  public SubscribeOnCompletable(ob.a_2 source, m_2 scheduler) {
    this.source = source;
    this.scheduler = scheduler;
  }

  public static final class SubscribeOnObserver extends AtomicReference<qb.c_2> implements ob.b_2, qb.c_2, Runnable {
    private static final long serialVersionUID = 7000911171163930287L;
    public final ob.b_2 downstream;
    public final ob.a_2 source;
    public final tb.d_2 arbiter = new tb.d_2();

    public SubscribeOnObserver(ob.b_2 downstream, ob.a_2 source) {
      this.downstream = downstream;
      this.source = source;
    }

    @Override
    public void a(Throwable e) {
      this.downstream.a(e);
    }

    @Override
    public void b(qb.c_2 d) {
      tb.b_2.h(this, d);
    }

    @Override
    public void dispose() {
      tb.b_2.a(this);
      // dispose acts on both the held upstream reference and the arbiter holding the scheduler's
      // result.
      this.arbiter.dispose();
    }

    @Override
    public void onComplete() {
      this.downstream.onComplete();
    }

    @Override
    public void run() {
      this.source.b(this);
    }
  }
}
