package storage

/** The sync state holder whose syncUseCase the list screens observe. */
typealias AppConstantsStorage = app.sync2.SyncStatusProvider
