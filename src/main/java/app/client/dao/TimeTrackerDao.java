/*
 * Declares time-tracker storage operations: inserting and updating entries, reading the running
 * timer, observing all timers as a Flowable, and attachDatabase taking a Gson JsonReader. The
 * static instance field holds a shared reference.
 */
package app.client.dao;

import com.mivotor.invoices.data.db.entities.TimeTrackerEmbedded;
import com.mivotor.invoices.data.db.entities.TimeTrackerEntity;

import com.google.gson.stream.JsonReader;
import io.reactivex.Flowable;

import java.util.List;

public abstract class TimeTrackerDao {

    public static TimeTrackerDao instance;

    public TimeTrackerDao(int i) {}

    public abstract long insertEntry(TimeTrackerEntity entry);

    public abstract int updateEntry(TimeTrackerEntity entry);

    public abstract void attachDatabase(JsonReader db);

    public abstract TimeTrackerEmbedded getRunningTimer();

    public abstract Flowable<List<TimeTrackerEmbedded>> observeTimers();
}
