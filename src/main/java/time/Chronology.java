/*
 * Abstract base for a calendar system with no state and no method bodies: every member is
 * abstract, so each concrete subclass supplies all behaviour. Its members hand out DateTimeField
 * and DurationField objects, turn field values into long millisecond instants, and report or
 * switch the DateTimeZone in use; ChronoUtils.checkChronology passes one of these through or
 * substitutes a fallback.
 */
package time;

import org.joda.time.DateTimeZone;

public abstract class Chronology {
    public abstract DurationField A();

    public abstract DateTimeField B();

    public abstract DurationField C();

    public abstract DateTimeField D();

    public abstract DateTimeField E();

    public abstract DurationField F();

    public abstract long G(ReadablePartial partial, long instant);

    public abstract DateTimeField H();

    public abstract DurationField I();

    public abstract DateTimeField J();

    public abstract DateTimeField K();

    public abstract DurationField L();

    public abstract Chronology M();

    /**
     * Returns a Chronology for the given zone; getZone reports the zone an instance holds.
     */
    public abstract Chronology withZone(DateTimeZone zone);

    public abstract DateTimeField O();

    public abstract DateTimeField P();

    public abstract DateTimeField Q();

    public abstract DurationField R();

    public abstract DurationField a();

    public abstract DateTimeField b();

    public abstract DateTimeField c();

    public abstract DateTimeField d();

    public abstract DateTimeField e();

    public abstract DateTimeField f();

    public abstract DateTimeField g();

    public abstract DurationField h();

    public abstract DateTimeField i();

    public abstract DurationField j();

    public abstract int[] k(ReadablePeriod period, long instant);

    public abstract int[] l(ReadablePeriod period, long startInstant, long endInstant);

    /**
     * Each of the three getDateTimeMillis overloads yields a long instant; this one takes year,
     * month, day and a millis value.
     */
    public abstract long getDateTimeMillis(int year, int month, int day, int millis);

    public abstract long getDateTimeMillis(int year, int month, int day, int hour, int minute, int second, int millis);

    /**
     * Starts from an existing instant instead of year, month and day, adding hour, minute, second
     * and millis arguments.
     */
    public abstract long getDateTimeMillis(long instant, int hour, int minute, int second, int millis);

    public abstract DateTimeZone getZone();

    public abstract DateTimeField q();

    public abstract DurationField r();

    public abstract DateTimeField s();

    public abstract DateTimeField t();

    /**
     * Redeclaring toString as abstract forces every concrete subclass to override Object.toString.
     */
    @Override
    public abstract String toString();

    public abstract DurationField u();

    public abstract DurationField v();

    public abstract DateTimeField w();

    public abstract DateTimeField x();

    public abstract DateTimeField y();

    public abstract DateTimeField z();
}
