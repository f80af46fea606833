package ui.period

import app.rx.events.UiEvent

/**
 * Seven toggle events, one per option; each enabled flag carries that option's on or off state.
 */
sealed class PeriodFilterOption : UiEvent() {
    class ToggleOptionOne(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionTwo(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionThree(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionFour(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionFive(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionSix(val enabled : Boolean) : PeriodFilterOption()
    class ToggleOptionSeven(val enabled : Boolean) : PeriodFilterOption()
}
