package app.estimate

import app.analytics.AttributeMap
import app.base.BaseViewModel
import app.base.SavedStatePair
import app.di2.EstimateSaver
import app.errors.ErrorMessageResolver
import app.payment.PaymentOptionsFormatter
import app.tutorial.TutorialSaver
import base.callSingle
import com.mivotor.invoices.data.entities.ErrorEntity
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Tutorial
import io.reactivex.Scheduler
import io.reactivex.Single

/** Something that acts on the shared estimate editor. */
interface EstimateEditorScope {
    val viewModel: EstimateEditorViewModel
}

typealias ClientsLoadCallback = EstimateEditorScope
typealias EstimateChangeHandler = EstimateEditorScope
typealias EstimateOwner = EstimateEditorScope
typealias SaveConfirmOuter = EstimateEditorScope

/** The tutorial check that launches the step-5 save, and that save. */
internal typealias EstimateTutorialUpdater = TutorialUpdater
internal typealias TutorialFilledCoroutine = TutorialStepSaveCoroutine

/** The editor's events under the name the view model imports them by. */
typealias EstimateAction = EstimateEvent

/** The properties sent with "document_sent". */
internal val DocumentSentAnalyticsParams: (AttributeMap) -> Unit get() = sendActionTracker

/** Logs an error, as the client loader calls it. */
internal object AppUtils {
    fun logError(error: Throwable?) = app.attrs2.logError(error)
}

/** callSingle with the names the save action passes. */
internal fun <T> BaseViewModel.callSingle(single: Single<out T>, scheduler: Scheduler, resultHandler: (T?, Throwable?) -> Unit) =
    callSingle(single, scheduler, resultHandler)

fun EstimateSaver.execute(estimate: Estimate): Single<Estimate> = saveEstimate(estimate)

fun ErrorMessageResolver.parse(error: Throwable?): String = resolveThrowableMessage(error)

fun ErrorMessageResolver.handle(error: Throwable?): String = resolveThrowableMessage(error)

fun ErrorMessageResolver.fromThrowable(error: Throwable?): String = resolveThrowableMessage(error)

fun ErrorMessageResolver.fromEntity(error: ErrorEntity?): String = resolveErrorMessage(error)

/** Clears the saved pair once the estimate has been sent. */
fun SavedStatePair<Estimate>.onDocumentSent() = clear()

/** Instructions given as plain texts: the non-empty ones, a blank line apart; none gives null. */
fun PaymentOptionsFormatter.formatOptions(instructions: List<String>): String? =
    instructions.filter { it.isNotEmpty() }.joinToString("\n\n").ifEmpty { null }

suspend operator fun TutorialSaver.invoke(tutorial: Tutorial) = saveTutorial(tutorial)
