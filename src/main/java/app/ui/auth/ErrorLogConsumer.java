/*
 * Stateless consumer that casts each received value to Throwable and logs it with
 * AppUtilsKt.logError and a fixed action instance. A value that is not a Throwable fails the cast.
 */
package app.ui.auth;

import app.attrs2.AppUtilsKt;
import app.attrs2.NoOpCrashlyticsAction;
import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer<T> implements Consumer {

  public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer<>();

  @Override
  public void accept(Object t) {
    AppUtilsKt.logError((Throwable)t, NoOpCrashlyticsAction.INSTANCE);
  }
}
