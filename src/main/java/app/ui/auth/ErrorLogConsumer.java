package app.ui.auth;

import app.attrs2.AppUtilsKt;

public final class ErrorLogConsumer<T> implements sb.d_2 {

  public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer<>();

  /**
   * The cast means any argument that is not a Throwable throws ClassCastException.
   */
  @Override
  public void accept(Object t) {
    AppUtilsKt.logError((Throwable)t, null, 2);
  }
}
