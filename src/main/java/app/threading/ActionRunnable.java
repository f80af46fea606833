/*
 * Wraps a Function0 as a Runnable; run() invokes it and discards its return value.
 */
package app.threading;

import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Runnable {
  public final Function0 action;

  public ActionRunnable(Function0 action) {
    this.action = action;
  }

  @Override
  public final void run() {
    this.action.invoke();
  }
}
