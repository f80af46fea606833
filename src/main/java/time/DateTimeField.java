/*
 * Abstract base for one field of a date-time, with getType naming the field through Joda's
 * DateTimeFieldType. Its members work on long millisecond instants, int values, locales and
 * ReadablePartial inputs, and several return DurationField objects. Every member except F is
 * abstract, so subclasses supply nearly all behaviour.
 */
package time;

import java.util.Locale;

import org.joda.time.DateTimeFieldType;

public abstract class DateTimeField {
    public abstract long A(long instant);

    public abstract long B(long instant);

    public abstract long C(long instant);

    public abstract long D(long instant, int value);

    public abstract long E(long instant, String text, Locale locale);

    /**
     * Forwards its arguments unchanged to D and returns that result, so a subclass that doesn't
     * override F gets D's behaviour for both calls.
     */
    public long F(long instant, int value) {
        return D(instant, value);
    }

    public abstract long a(long instant, int value);

    public abstract long b(long instant, long value);

    public abstract int c(long instant);

    public abstract String d(int value, Locale locale);

    public abstract String e(long instant, Locale locale);

    public abstract String f(ReadablePartial partial, Locale locale);

    public abstract String g(int value, Locale locale);

    public abstract String h(long instant, Locale locale);

    public abstract String i(ReadablePartial partial, Locale locale);

    public abstract int j(long instant, long otherInstant);

    public abstract long k(long instant, long otherInstant);

    public abstract DurationField l();

    public abstract DurationField m();

    public abstract int n(Locale locale);

    public abstract int o();

    public abstract int p(long instant);

    public abstract int q();

    public abstract String r();

    public abstract DurationField s();

    public abstract DateTimeFieldType getType();

    public abstract boolean u(long instant);

    public abstract boolean v();

    public abstract boolean w();

    public abstract long x(long instant);

    public abstract long y(long instant);

    public abstract long z(long instant);
}
