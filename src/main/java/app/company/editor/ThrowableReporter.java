/*
 * Wraps a message in a fresh Throwable and passes it to AppUtilsKt.logError with
 * NoOpCrashlyticsAction.INSTANCE.
 */
package app.company.editor;

import app.attrs2.AppUtilsKt;

import kotlin.jvm.functions.Function1;

public final class ThrowableReporter {

    public static final void report(String msg) {
        Throwable throwable = new Throwable(msg);
        AppUtilsKt.logError(throwable, app.attrs2.NoOpCrashlyticsAction.INSTANCE);
    }
}
