/*
 * Runs the action synchronously inside c, after first passing a fresh disposable to observer.b.
 * The observer then gets a(error) or onComplete only while that disposable's a() is false.
 */
package app.rx2;

import app.ui.flow.e_2;
import app.ui.flow.f_2;

public final class ActionCompletable extends ob.a_2 {

  public final sb.a_2 action;

  public ActionCompletable(sb.a_2 action) {
    this.action = action;
  }

  @Override
  public void c(ob.b_2 observer) {
    qb.c_2 disposable = e_2.b();
    observer.b(disposable);
    try {
      action.run();
    } catch (Throwable ex) {
      f_2.c(ex);
      // When a() is true, the observer is not called and the error goes to hc.a_2.b instead.
      if (!((qb.d_2)disposable).a()) {
        observer.a(ex);
      } else {
        hc.a_2.b(ex);
      }
      return;
    }
    if (!((qb.d_2)disposable).a()) {
      observer.onComplete();
    }
  }
}
