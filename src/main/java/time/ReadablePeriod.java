/*
 * A period read by index, giving each field's Joda DurationFieldType and int value under a
 * PeriodType.
 */
package time;

import org.joda.time.DurationFieldType;
import org.joda.time.PeriodType;

public interface ReadablePeriod {
    int a(DurationFieldType type);

    PeriodType getPeriodType();

    DurationFieldType getFieldType(int index);

    int getValue(int index);

    int size();
}
