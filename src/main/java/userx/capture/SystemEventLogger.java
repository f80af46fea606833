/*
 * Sends a named system event to the runtime singleton as a SYSTEM_EVENT parameter.
 */
package userx.capture;

import java.util.concurrent.atomic.AtomicLong;

public class SystemEventLogger {

    public static final AtomicLong eventCount = new AtomicLong(0);

    public static void log(String key, String value) {
        ((Runtime) Runtime.Holder.INSTANCE).addParams("SYSTEM_EVENT", key, value);
    }
}
