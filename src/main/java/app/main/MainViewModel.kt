/*
 * Drives the main screen. It holds the LiveData the UI observes: the selected page, loading state,
 * tutorial lock, badges, messages and one-shot navigation events. It turns new-document requests
 * into navigation after a subscription check. Dependencies are lateinit fields filled by the
 * injector in setAppComponent, and the init block reads several of them, so they must be set
 * before construction reaches init. The tutorial state is shared: init loads it, and
 * setTutorialVisible and completeTutorial act only while it is on and at step -1; completeTutorial
 * moves it to step 0.
 */
package app.main

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.analytics.Analytics
import app.attrs2.logError
import app.base.AppViewModel
import app.bootstrap.AccountAnalyticsTracker
import app.bootstrap.AccountQueryContext
import app.bootstrap.AccountRepositoryHolder
import app.bootstrap.AnalyticsReporter
import app.bootstrap.CheckUserSubscription
import app.bootstrap.SaveLocalAccount
import app.bootstrap.SubscriptionGate
import cache.CacheHolder
import app.tutorial.TutorialContext
import app.tutorial.TutorialLoader
import app.update.UpdateConfigLoader
import storage.CacheDirCleaner
import app.di.AppInjector
import app.login.AuthStateChecker
import app.repository.BadgeRepository
import app.rx.events.SingleEventLiveData
import storage.ContextHolder
import app.sync2.FullSync
import app.storage.StorageHelper
import app.tutorial.TutorialSaver
import app.tutorial.TutorialSync
import app.update.UpdateHandler
import util.StreamEncoder
import com.mivotor.invoices.data.entities.Badge
import com.mivotor.invoices.data.entities.Tutorial
import com.mivotor.invoices.ui.main.MainEvent
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import saldo.invoice.app.R

class MainViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AppViewModel(application) {

    /**
     * Default until init replaces it from a background coroutine, so reads made before loading
     * finishes see an inactive tutorial.
     */
    var tutorial = Tutorial(false)

    private val mSubjectEventsVisible by lazy { MutableLiveData<Boolean?>() }
    private val messageLiveData by lazy { MutableLiveData<String>() }
    private val actionsLiveData by lazy { SingleEventLiveData<NavEvent>() }
    val eventsSubject by lazy { SingleEventLiveData<Any>() }
    private val badgesLiveData by lazy { MutableLiveData<List<Badge>>() }
    private val accountChangesLazy by lazy {
        getAccountChanges.accountRepository.observeChanges()
    }
    private val stateLiveData by lazy { MutableLiveData<MainEvent.PageSelected>() }
    private val alertLiveData by lazy { MutableLiveData<MainEvent.Loading>() }
    private val tutorialStepLiveData by lazy { MutableLiveData<MainEvent.Locked?>() }
    /**
     * Property initializers run in declaration order, so the lazy delegates above already exist
     * here; building this list creates the page, loading and tutorial-step holders at construction
     * time.
     */
    val liveDataSources = listOf(state, alertLiveData, getTutorialStep())

    init {
        sendUserProps.reportUserProperties()
        // Runs on the io scheduler and posts Loading with the action's authorization flag first.
        // It finishes with true when the config is already handled, otherwise it calls login with
        // the previous and current versions. On any error it logs and posts Loading(false).
        Single.fromCallable(UpdateConfigLoader(getUpdateConfig))
            .flatMap<Any?> { updateConfig ->
                alertLiveData.postValue(MainEvent.Loading(updateConfig.action.isAuthorized()))
                if (updateConfig.handled) Single.just(true)
                else updateConfig.action.login(updateConfig.previousVersion, updateConfig.currentVersion)
            }
            .callSingle(subscribeOn = Schedulers.io()) { _, t ->
                logError(t)
                alertLiveData.postValue(MainEvent.Loading(false))
            }
        @Suppress("UNCHECKED_CAST")
        ((getBadgeUpdates.source as BadgeRepository).getBadges() as Flowable<Any?>).callMaybe(subscribeOn = Schedulers.io()) {
            getBadges().postValue(it as List<Badge>)
        }
        launchIo {
            // Runs the tutorial check before loading, and both run sequentially in the same
            // coroutine, so the loaded tutorial reflects whatever the check did.
            TutorialCheckLambda(this@MainViewModel)()
            tutorial = TutorialLoader(TutorialContext(loadTutorial.accountRepository)).load()
        }
        // The seasonal animation: the premium check's result (or its error) goes to the promotion's date check.
        launchIo { runCatching { sessionUseCase.isPremium() }.let { ChristmasEndedCheck(this@MainViewModel)(it.getOrNull(), it.exceptionOrNull()) } }
    }

    override fun onCleared() {
        // Disposables are cleared first. The cache cleanup is then subscribed without being added
        // to them, so it still runs after the view model is gone.
        disposables.clear()
        Completable.fromRunnable(CacheDirCleaner(clearCacheDir)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe()
    }

    /**
     * Only the Invoices and Estimates pages start a document; a null value or any other page does
     * nothing.
     */
    fun onNewDocumentState() {
        val state = state.value
        if (state is MainEvent.PageSelected) {
            when (state.page) {
                MainEvent.MainPage.Invoices -> createInvoice()
                MainEvent.MainPage.Estimates -> createEstimate()
                else -> Unit
            }
        }
    }

    fun setTutorialVisible(show: Boolean) {
        // Step -1 with the tutorial on is the only state that shows or hides the lock; once
        // completeTutorial sets step 0, calls here have no effect.
        if (tutorial.isOn && tutorial.step == -1) {
            getTutorialStep().postValue(MainEvent.Locked(show))
        }
    }

    fun getBadges(): MutableLiveData<List<Badge>> {
        return badgesLiveData
    }

    val actions: SingleEventLiveData<NavEvent>
        get() = actionsLiveData

    val state: MutableLiveData<MainEvent.PageSelected>
        get() = stateLiveData

    val showFlag: MutableLiveData<Boolean?>
        get() = mSubjectEventsVisible

    val message: MutableLiveData<String>
        get() = messageLiveData

    fun getTutorialStep(): MutableLiveData<MainEvent.Locked?> {
        return tutorialStepLiveData
    }

    fun setPromptEnabled(show: Boolean) {
        actions.setValue(NavEvent.ToggleEvent(show))
    }

    override fun setAppComponent(component: AppInjector) {
        component.injectMainViewModel(this)
    }

    /**
     * Assigned by the injector; reading any of these fields before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    lateinit var sessionUseCase: CheckUserSubscription

    lateinit var clearCacheDir: ContextHolder

    lateinit var analyticsCore: Analytics
    lateinit var userUseCase: AccountAnalyticsTracker
    lateinit var documentUseCase: AccountQueryContext
    lateinit var getUpdateConfig: UpdateHandler
    lateinit var getBadgeUpdates: CacheHolder
    lateinit var reportTypesUseCase: CacheHolder
    lateinit var preferences: StreamEncoder
    lateinit var router: AuthStateChecker
    lateinit var loadTutorial: TutorialSync
    lateinit var saveTutorial: TutorialSaver
    lateinit var sendUserProps: AnalyticsReporter
    lateinit var canCreateInvoiceUseCase: SubscriptionGate
    lateinit var repository: FullSync
    lateinit var settingsUseCase: SaveLocalAccount
    lateinit var getAccountChanges: AccountRepositoryHolder
    /** Black Friday window, read by the seasonal animation's route. */
    lateinit var isChristmasNow: StorageHelper

    /**
     * Sends the click event, then asks whether the user is premium or under the limit. True opens
     * the estimate editor and false opens the monthly soft paywall. After either navigation the
     * tutorial is completed. On error it only logs, with no navigation and no tutorial change.
     */
    fun createEstimate() {
        analyticsCore.sendEvent("main_new_document_clicked") {
            it.put("type", "estimate")
        }
        canCreateInvoiceUseCase.isPremiumOrUnderLimit()
            .map<Any?> { canCreateInvoiceUseCase ->
                if (canCreateInvoiceUseCase) R.id.action_mainFragment_to_estimateFragment
                else R.id.action_main_global_monthly_soft_paywall
            }
            .callSingle { destinationId, t ->
                if (t != null) {
                    logError(t)
                    return@callSingle
                }
                navigateToDestination(destinationId as Int)
                completeTutorial()
            }
    }

    /**
     * Same flow as createEstimate; only the analytics type and the allowed destination differ.
     */
    fun createInvoice() {
        analyticsCore.sendEvent("main_new_document_clicked") {
            it.put("type", "invoice")
        }
        canCreateInvoiceUseCase.isPremiumOrUnderLimit()
            .map<Any?> { canCreateInvoiceUseCase ->
                if (canCreateInvoiceUseCase) R.id.action_global_open_invoice
                else R.id.action_main_global_monthly_soft_paywall
            }
            .callSingle { destinationId, t ->
                if (t != null) {
                    logError(t)
                    return@callSingle
                }
                navigateToDestination(destinationId as Int)
                completeTutorial()
            }
    }

    /**
     * Moves the tutorial from -1 to 0, persists it and posts null to clear the lock, all on the io
     * coroutine. Later calls find step 0 and do nothing.
     */
    fun completeTutorial() {
        if (tutorial.isOn && tutorial.step == -1) {
            launchIo {
                tutorial.step = 0
                saveTutorial.saveTutorial(tutorial)
                getTutorialStep().postValue(null)
            }
        }
    }

    /**
     * Arguments default to null, so the plain id calls from createInvoice and createEstimate send
     * no bundle.
     */
    fun navigateToDestination(destinationId: Int, arguments: Bundle? = null) {
        actions.setValue(NavEvent.NavigateEvent(destinationId, arguments))
    }
}
