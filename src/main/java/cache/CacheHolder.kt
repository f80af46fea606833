package cache

/**
 * Holds one source for a screen or view model; the reader casts it back to the type it was built
 * with (the main screen's badge repository, for one).
 */
class CacheHolder(val source: Any)
