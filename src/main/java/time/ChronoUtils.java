/*
 * Static helpers that swap null time arguments for defaults: a null instant becomes the current
 * system time, a null chronology the result of ISOChronology.W(), and a null zone the default
 * DateTimeZone. They also build DateFormatSymbols for a locale and fill a name-to-zone map,
 * skipping ids the zone lookup rejects.
 */
package time;

import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTimeZone;
import org.joda.time.chrono.ISOChronology;

public class ChronoUtils {
    /**
     * Starts out holding null; nothing here sets it.
     */
    public static final AtomicReference<Map<String, DateTimeZone>> ZONE_CACHE = new AtomicReference<>();

    public static final long getInstantMillis(ReadableInstant instant) {
        return instant == null ? System.currentTimeMillis() : instant.getMillis();
    }

    public static final Chronology checkChronology(Chronology chronology) {
        return chronology == null ? ISOChronology.W() : chronology;
    }

    public static final DateFormatSymbols getDateFormatSymbols(Locale locale2) {
        // DateFormatSymbols.getInstance is looked up reflectively; the constructor is the fallback
        try {
            Method method = DateFormatSymbols.class.getMethod("getInstance", new Class[]{Locale.class});
            return (DateFormatSymbols) method.invoke((Object) null, new Object[]{locale2});
        } catch (Exception e11) {
            // Reached on any exception from either the method lookup or the invoke call.
            return new DateFormatSymbols(locale2);
        }
    }

    public static final DateTimeZone checkZone(DateTimeZone zone) {
        return zone == null ? DateTimeZone.getDefault() : zone;
    }

    public static void putZone(Map<String, DateTimeZone> zones, String name, String id) {
        try {
            // If forID throws, put never runs, so any earlier mapping for name stays in the map.
            zones.put(name, DateTimeZone.forID(id));
        } catch (RuntimeException e) {
            // zone ids that cannot be resolved are skipped
        }
    }
}
