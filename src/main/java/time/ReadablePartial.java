/*
 * Index-addressed date-time fields: for indexes below size(), getFieldType and getValue give each
 * field's Joda type and int value.
 */
package time;

import org.joda.time.DateTimeFieldType;

public interface ReadablePartial extends Comparable<ReadablePartial> {
    Chronology getChronology();

    DateTimeFieldType getFieldType(int index);

    int getValue(int index);

    boolean i(DateTimeFieldType type);

    int j(DateTimeFieldType type);

    int size();
}
