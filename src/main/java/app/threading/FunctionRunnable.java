/*
 * Wraps a Function0 as a Runnable that invokes it on run() and drops the result.
 */
package app.threading;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
  public final Function0 action;

  public FunctionRunnable(CurrencyListAdapter currencyListAdapter, Function0 action) {
    this.action = action;
  }

  @Override
  public final void run() {
    action.invoke();
  }
}
