/*
 * Sealed family of UI events for the period filter, each case carrying an enabled flag. It holds
 * two sets of seven cases: numbered ToggleOption cases and cases named after periods, Today
 * through Custom. Being sealed, it lets a when expression over these events compile without an
 * else branch only if it covers all fourteen cases.
 */
package ui.period

import app.rx.events.UiEvent

sealed class PeriodFilterOption : UiEvent() {
    /**
     * The numbered cases run One to Seven in the same order as the named cases below.
     */
    class ToggleOptionOne(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionTwo(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionThree(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionFour(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionFive(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionSix(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionSeven(val enabled : Boolean) : PeriodFilterOption()

    // The options under the period names the select-period dialog uses, in index order 0 to 6.
    class Today(val enabled: Boolean) : PeriodFilterOption()
    class ThisWeek(val enabled: Boolean) : PeriodFilterOption()
    class ThisMonth(val enabled: Boolean) : PeriodFilterOption()
    class Last7Days(val enabled: Boolean) : PeriodFilterOption()
    class Last30Days(val enabled: Boolean) : PeriodFilterOption()
    class All(val enabled: Boolean) : PeriodFilterOption()
    class Custom(val enabled: Boolean) : PeriodFilterOption()
}
