package events

/** A live data that hands each event to its observers once. */
typealias EventChannel<T> = livedata.LiveEvent<T>
