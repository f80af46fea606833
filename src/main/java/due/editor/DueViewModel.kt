package due.editor

import app.rx.events.ScopeViewModel
import app.rx.events.SingleEventLiveData
import com.mivotor.invoices.data.entities.DueType
import livedata.LiveEvent

internal class DueViewModel : ScopeViewModel() {
    /**
     * These delegates must be declared above sections, or its initializer would read uninitialized
     * fields.
     */
    private val firstSection by lazy { LiveEvent<DueUiEvent>() }
    private val secondSection by lazy { LiveEvent<DueUiEvent>() }
    private val thirdSection by lazy { LiveEvent<DueUiEvent>() }
    private val fourthSection by lazy { LiveEvent<DueUiEvent>() }
    private val fifthSection by lazy { LiveEvent<DueUiEvent>() }

    /**
     * Created on the first selectDueType call, since sections never touches it.
     */
    private val actionChannel by lazy { SingleEventLiveData<DueAction>() }

    // Building the list initializes every section
    val sections = listOf(
            firstSection,
            secondSection,
            thirdSection,
            fourthSection,
            fifthSection
    )

    /**
     * Only emits the selection; the due type itself is not stored here.
     */
    fun selectDueType(dueType: DueType) {
        actionChannel.setValue(DueAction.SelectDueTypeAction(dueType))
    }

    /** The one-off actions (the picked due type). */
    val actions: SingleEventLiveData<DueAction> get() = actionChannel

    // Each option's row state, in the lazy form the dialog sets it through.
    val optionSectionA get() = lazyOf(firstSection)
    val optionSectionB get() = lazyOf(secondSection)
    val optionSectionD get() = lazyOf(thirdSection)
    val optionSectionE get() = lazyOf(fourthSection)
    val optionSectionF get() = lazyOf(fifthSection)
}
