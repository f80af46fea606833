/*
 * Sealed selection result; IndexedPeriod carries the chosen period by integer index.
 */
package ui.period

sealed class PeriodOption {
    class IndexedPeriod(val index: Int) : PeriodOption()
}
