/*
 * Stores, deletes and reads time trackers: a single one synchronously, or all of them as a
 * Flowable stream.
 */
package app.repository;

import com.mivotor.invoices.data.entities.TimeTracker;

import java.util.List;

import io.reactivex.Flowable;

public interface TimeTrackerRepository {
    TimeTracker getTimeTracker();

    void saveTimeTracker(TimeTracker timeTracker);

    void deleteTimeTracker(TimeTracker timeTracker);

    Flowable<List<TimeTracker>> getTimeTrackers();
}
