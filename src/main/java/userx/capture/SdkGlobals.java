/*
 * Process-wide values: an id generated once at class load, and the handler CrashHandler forwards
 * to.
 */
package userx.capture;

public class SdkGlobals {
    public static final String sdkTag = NameGenerator.generateId();
    public static Thread.UncaughtExceptionHandler defaultHandler;
}
