/*
 * Moves delivery of a source's outcome onto a scheduler. c subscribes an ObserveOnObserver to the
 * source. On a or onComplete, that observer passes itself as a Runnable to scheduler.b, and
 * tb.b_2.d receives the value that call returns. run then calls downstream.a with the stored
 * error, or downstream.onComplete when no error was stored.
 */
package app.rx2;

import java.util.concurrent.atomic.AtomicReference;

import ob.m_2;

public final class ObserveOnCompletable extends ob.a_2 {
  public final ob.a_2 source;
  public final m_2 scheduler;

  public ObserveOnCompletable(ob.a_2 source, m_2 scheduler) {
    this.source = source;
    this.scheduler = scheduler;
  }

  @Override
  public void c(ob.b_2 s) {
    this.source.b(new ObserveOnObserver(s, this.scheduler));
  }

  public static final class ObserveOnObserver extends AtomicReference<qb.c_2>
      implements ob.b_2, qb.c_2, Runnable {
    private static final long serialVersionUID = 8571289934935992137L;
    /**
     * Set by a before scheduling and read by run; null means the source completed.
     */
    public Throwable error;
    public final ob.b_2 downstream;
    public final m_2 scheduler;

    public ObserveOnObserver(ob.b_2 downstream, m_2 scheduler) {
      this.downstream = downstream;
      this.scheduler = scheduler;
    }

    @Override
    public void a(Throwable e) {
      this.error = e;
      tb.b_2.d(this, this.scheduler.b(this));
    }

    @Override
    public void b(qb.c_2 d) {
      if (tb.b_2.h(this, d)) {
        this.downstream.b(this);
      }
    }

    @Override
    public void dispose() {
      tb.b_2.a(this);
    }

    @Override
    public void onComplete() {
      tb.b_2.d(this, this.scheduler.b(this));
    }

    @Override
    public void run() {
      Throwable e = this.error;
      if (e != null) {
        // The field is cleared before delivery, so a second run would report completion rather
        // than the same error.
        this.error = null;
        this.downstream.a(e);
      } else {
        this.downstream.onComplete();
      }
    }
  }
}
