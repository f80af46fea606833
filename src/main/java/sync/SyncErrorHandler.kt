package sync

/** Turns sync errors into banner events (SyncOperations.toSyncErrorEvent). */
typealias SyncErrorHandler = app.sync.SyncOperations
