/*
 * Abstract base for a duration unit that adds amounts to long instants and measures differences
 * between them; since Comparable is declared but compareTo isn't, subclasses must supply it.
 */
package time;

import org.joda.time.DurationFieldType;

public abstract class DurationField implements Comparable<DurationField> {
    public long subtract(long instant, int duration) {
        // Negating Integer.MIN_VALUE as an int overflows back to itself, so it is widened first:
        // -2147483648 becomes add(instant, 2147483648L) through the long overload.
        if (duration == Integer.MIN_VALUE) {
            long longDuration = duration;
            if (longDuration == Long.MIN_VALUE) {
                throw new ArithmeticException("Long.MIN_VALUE cannot be negated");
            }
            return add(instant, -longDuration);
        }
        return add(instant, -duration);
    }

    public abstract long add(long instant, int duration);

    public abstract long add(long instant, long duration);

    public abstract int getDifference(long minuendInstant, long subtrahendInstant);

    public abstract long getDifferenceAsLong(long minuendInstant, long subtrahendInstant);

    public abstract DurationFieldType getType();

    public abstract long k();

    public abstract boolean l();

    public abstract boolean m();
}
