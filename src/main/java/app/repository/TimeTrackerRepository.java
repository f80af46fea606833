package app.repository;

import com.mivotor.invoices.data.entities.TimeTracker;

import java.util.List;

import rx.RxFlowable;

/**
 * One tracker is read directly, while the full list comes as a stream.
 */
public interface TimeTrackerRepository {
    TimeTracker getTimeTracker();

    void saveTimeTracker(TimeTracker timeTracker);

    void deleteTimeTracker(TimeTracker timeTracker);

    RxFlowable<List<TimeTracker>> getTimeTrackers();
}
