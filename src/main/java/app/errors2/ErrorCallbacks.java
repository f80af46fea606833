/*
 * Holds two global mutable hooks, one taking a Throwable and one a String.
 */
package app.errors2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorCallbacks {
    public static Function1<? super Throwable, Unit> errorHandler;
    public static Function1<? super String, Unit> logHandler;
}
