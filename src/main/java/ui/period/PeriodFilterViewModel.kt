/*
 * View model holding seven LiveEvent streams of PeriodFilterOption, exposed together as one list,
 * plus a single-event LiveData for the chosen PeriodOption.
 */
package ui.period

import app.rx.events.ScopeViewModel
import app.rx.events.SingleEventLiveData
import livedata.LiveEvent

class PeriodFilterViewModel : ScopeViewModel() {
    private val optionOne = lazy { LiveEvent<PeriodFilterOption>() }
    private val optionTwo = lazy { LiveEvent<PeriodFilterOption>() }
    private val optionThree = lazy { LiveEvent<PeriodFilterOption>() }
    private val optionFour = lazy { LiveEvent<PeriodFilterOption>() }
    private val optionFive = lazy { LiveEvent<PeriodFilterOption>() }
    private val optionSix = lazy { LiveEvent<PeriodFilterOption>() }
    private val optionSeven = lazy { LiveEvent<PeriodFilterOption>() }

    /**
     * Reading each lazy's value here builds all seven streams at construction, so positions 0 to 6
     * hold optionOne to optionSeven.
     */
    val options = listOf(optionOne.value, optionTwo.value, optionThree.value, optionFour.value,
        optionFive.value, optionSix.value, optionSeven.value)
    /**
     * Created on first read of selection; later reads return the same instance.
     */
    private val selectionLazy = lazy { SingleEventLiveData<PeriodOption>() }

    val selection: SingleEventLiveData<PeriodOption>
        get() = selectionLazy.value

}
