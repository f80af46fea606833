package rxfunctions

/** The Rx mapping function a flatMap takes, under the name the view models use. */
typealias SingleMapper<T, R> = io.reactivex.functions.Function<T, R>
