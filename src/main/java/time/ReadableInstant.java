/*
 * A point in time read as millis, a Chronology or a Joda Instant.
 */
package time;

import org.joda.time.Instant;

public interface ReadableInstant extends Comparable<ReadableInstant> {
    Chronology getChronology();

    Instant toInstant();

    long getMillis();
}
