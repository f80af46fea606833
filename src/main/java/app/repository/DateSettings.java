/*
 * Reads and writes the stored date format string and last sync time.
 */
package app.repository;

import org.joda.time.DateTime;

public interface DateSettings {
    void setDateFormat(String format);

    void setLastSyncDate(DateTime dateTime);

    DateTime getLastSyncDate();

    String getDateFormat();
}
