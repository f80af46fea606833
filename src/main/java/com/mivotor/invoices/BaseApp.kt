/*
 * Sets up the process-wide services when Android creates the application. WorkManager and Firebase
 * are created if they are missing, then Dagger fills the three injected fields that the rest of
 * onCreate reads. After that come logging, the analytics user properties, the RxJava error hook,
 * the reminder notification channel, the Room database in auth_module.db and the PaymentApi
 * service. The database and the service are stored in static holders for other code to read. The
 * nested singletons are small callbacks handed to RxJava, Firebase and ErrorCallbacks, and each
 * one either calls logError or writes to Timber.
 */
package com.mivotor.invoices

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.account.AccountTypeResolver
import app.analytics.Analytics
import app.analytics.AdvertisingIdTask
import app.analytics.InstallCheckAction
import app.analytics.NoOpAnalyticsReceiver
import app.attrs2.logError
import app.di.AppComponentImpl
import app.di.AppInjector
import app.di.InterceptorProvider
import androidx.appcompat.app.AppCompatDelegate
import app.errors2.ErrorCallbacks
import app.logs.FileLogger
import app.network.AuthInterceptor
import app.network.AuthLogger
import app.network.JsonAcceptInterceptor
import app.network.ApiServiceHolder
import app.network.BaseUrls
import app.network.PaymentApi
import lifecycle.LifecycleApplication
import storage.DatabaseHolder
import storage.LocalStorage
import dagger.internal.Preconditions
import com.google.android.gms.security.ProviderInstaller
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.InstallationTokenResult
import com.google.gson.Gson
import handler.ServiceHolder
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import saldo.auth.local.data.Database
import saldo.invoice.app.R
import timber.log.Timber
import java.util.Calendar
import javax.net.ssl.SSLContext
import pro.userx.UserX
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

open class BaseApp : LifecycleApplication() {
    /**
     * Built on the first getComponent() call, which onCreate makes before reading any injected
     * field. Mode NONE takes no lock, so that first call has to come from a single thread; two
     * racing first calls could each build an AppComponentImpl.
     */
    private val lazyComponent = lazy(mode = LazyThreadSafetyMode.NONE) {
        AppComponentImpl(
            InterceptorProvider(this).also {
                Preconditions.checkBuilderRequirement(
                    it,
                    InterceptorProvider::class.java
                )
            }
        )
    }

    /**
     * Set only by injectBaseApp, so reading any of these three lateinit fields before that throws
     * UninitializedPropertyAccessException. This field is used only for its ctx, which resolves
     * the channel strings and the NotificationManager.
     */
    @Inject lateinit var createNotificationChannel: ServiceHolder
    /**
     * The value of getAccountType() becomes the default night mode, and AppCompatDelegate ignores
     * any value that is not one of its MODE_NIGHT constants.
     */
    @Inject lateinit var getNightMode: AccountTypeResolver
    @Inject lateinit var analyticsCore: Analytics

    override fun onCreate() {
        super.onCreate()
        // No manifest merge runs here, so the app's own start makes the default WorkManager and
        // FirebaseApp. A process keeps both once made.
        if (WorkManagerImpl.getInstance() == null) {
            // WorkManager.initialize throws IllegalStateException when called a second time in a
            // process, which is why the null check comes first.
            WorkManager.initialize(this, Configuration.Builder().build())
        }
        if (FirebaseApp.getApps(this).isEmpty()) {
            // Initializing the default FirebaseApp twice throws, so this runs only when no app
            // exists yet; its options come from string resources.
            FirebaseApp.initializeApp(
                this,
                FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setProjectId(getString(R.string.project_id))
                    .build()
            )
        }
        val sdkInt = Build.VERSION.SDK_INT
        // Only API 24 and 25 take this branch. Either call can throw, for example when there is no
        // TLSv1.2 provider or Play services are missing or outdated; the catch logs the error and
        // start-up goes on.
        if (sdkInt == 24 || sdkInt == 25) {
            try {
                // Get an instance of the TLS protocol...
                SSLContext.getInstance("TLSv1.2")
                // Sync the security provider...
                ProviderInstaller.installIfNeeded(applicationContext)
            } catch (e: Throwable) {
                logError(e)
            }
        }

        // Fills the @Inject fields; every later use of createNotificationChannel, getNightMode or
        // analyticsCore depends on this line running first.
        getComponent().injectBaseApp(this)
        AppCompatDelegate.setDefaultNightMode(getNightMode.getAccountType())

        val debugTree = FileLogger(
            this@BaseApp,
            logToConsole = false,
            logToFile = true
        )
        // Planted before every Timber call below, so those messages, including the ones from
        // MessageLogHandler and TokenLogListener, reach this tree.
        debugTree.also { Timber.plant(it) }

        UserX.init(getString(R.string.userx_api_key))
        val firstStartAction = NoOpAnalyticsReceiver.instance
        // When analytics is disabled, no backend is initialized, but the property calls and
        // enqueues below still run. A backend that throws is passed to errorHandler and the loop
        // moves on to the next one, so one failure does not stop the rest.
        if (!analyticsCore.disabled) {
            for (backend in analyticsCore.systems) {
                try {
                    backend.initialize()
                } catch (e: Throwable) {
                    analyticsCore.errorHandler(e)
                }
            }
        }
        // Cohort of the current start: day of year, week of year, month (1-based), year
        val calendar = Calendar.getInstance()
        // Array provides component1 through component4, so the four values unpack in order.
        // Calendar.getInstance() uses the default time zone and locale, and WEEK_OF_YEAR depends
        // on that locale's first day of the week.
        val (cohortDay, cohortWeek, cohortMonth, cohortYear) = arrayOf(
            calendar.get(Calendar.DAY_OF_YEAR),
            calendar.get(Calendar.WEEK_OF_YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.YEAR)
        )
        analyticsCore.setOnceUserProperty("cohort_day", cohortDay)
        analyticsCore.setOnceUserProperty("cohort_week", cohortWeek)
        analyticsCore.setOnceUserProperty("cohort_month", cohortMonth)
        analyticsCore.setOnceUserProperty("cohort_year", cohortYear)
        // appVersion must contain at least two dots. "a.b.c" gives a, b, c; with limit 3,
        // "a.b.c.d" gives patch "c.d"; "a.b" has no third part, so component3 throws
        // IndexOutOfBoundsException.
        val (major, minor, patch) = analyticsCore.appVersion.split(".", limit = 3)
        analyticsCore.setOnceUserProperty("start_major", major)
        analyticsCore.setOnceUserProperty("start_minor", minor)
        analyticsCore.setOnceUserProperty("start_patch", patch)
        analyticsCore.setUserProperty("major", major)
        analyticsCore.setUserProperty("minor", minor)
        analyticsCore.setUserProperty("patch", patch)
        // Both tasks go through the analyticsCore queue, with the install check first; the install
        // check receives the no-op receiver from above.
        analyticsCore.enqueue(InstallCheckAction(analyticsCore, firstStartAction))
        analyticsCore.enqueue(AdvertisingIdTask(analyticsCore))

        // RxJava sends errors it cannot deliver to any subscriber to this handler; without a
        // handler, it passes them to the thread's uncaught-exception handler instead.
        // ErrorConsumer only logs them.
        RxJavaPlugins.setErrorHandler(ErrorConsumer.instance)

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When the id already exists, the system keeps the channel and its importance and only
            // updates the name, so running this on every start leaves the user's settings in
            // place.
            val channelName = createNotificationChannel.ctx.getString(R.string.notification_channel_reminders_name)
            val channelId = createNotificationChannel.ctx.getString(R.string.notification_channel_reminders_id)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, channelName, importance)
            // Register the channel with the system
            val notificationManager =
                createNotificationChannel.ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Passing true forces a fresh token instead of a cached one; the listener only logs
        // whether the task succeeded, and the token is not stored.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(TokenLogListener.instance)

        // appId goes into AuthInterceptor, while errorHandler and messageLogHandler are handed to
        // ErrorCallbacks at the end.
        val appId = getString(R.string.tlm_app_id)
        val errorHandler = ErrorHandler.instance
        val messageLogHandler = MessageLogHandler.instance

        // region Database & Network Setup
        DatabaseHolder.localStorage = LocalStorage(applicationContext)
        // build() does not open the file; auth_module.db is opened on the first DAO call. This is
        // saldo.auth.local.data.Database, not the invoices Database class.
        DatabaseHolder.database = Room.databaseBuilder(
            applicationContext,
            Database::class.java, "auth_module.db"
        ).build()
        // Set up OkHttp client
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(JsonAcceptInterceptor)
            .addInterceptor(
                HttpLoggingInterceptor(AuthLogger).apply {
                    // Application interceptors run in the order they were added, so a request is
                    // logged before AuthInterceptor changes it, and a response is logged after it
                    // comes back through AuthInterceptor. BODY level writes full headers and
                    // bodies to AuthLogger.
                    level = HttpLoggingInterceptor.Level.BODY
                }
            )
            .addInterceptor(AuthInterceptor(appId))
            .build()
        // Set up Retrofit with Gson
        val gson = Gson()
        // Retrofit rejects a base URL whose path does not end in "/", so any value BaseUrls
        // returns for billing.url must end with one, as the default does.
        val retrofit = Retrofit.Builder()
            .baseUrl(BaseUrls.get("billing.url", "https://billing-api.example/"))
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        // Create API service
        val apiService = retrofit.create(PaymentApi::class.java)
        // Other code reaches the service and both handlers through these static fields, so
        // anything that reads them relies on onCreate having got this far.
        ApiServiceHolder.apiTlmService = apiService
        ErrorCallbacks.errorHandler = errorHandler
        ErrorCallbacks.logHandler = messageLogHandler
        // endregion

    }


    /**
     * Returns the component, building it on the first call.
     */
    fun getComponent(): AppInjector {
        return lazyComponent.value
    }

    /**
     * RxJava passes only Throwables to its error handler, so the cast holds for that use; any
     * other T would throw ClassCastException. The holder object creates the single instance the
     * first time instance is read.
     */
    class ErrorConsumer<T : Any> private constructor() : Consumer<T> {
        override fun accept(throwable: T) {
            logError(throwable as Throwable)
        }

        private object SingletonHelper {
            val instance = ErrorConsumer<Any>()
        }

        companion object {
            @JvmStatic
            val instance: ErrorConsumer<Any>
                get() = SingletonHelper.instance
        }
    }

    /**
     * Uses the same holder-based singleton pattern; as a (Throwable) -> Unit it is set as
     * ErrorCallbacks.errorHandler, and every error goes to logError.
     */
    class ErrorHandler private constructor() : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            logError(p1)
        }

        private object SingletonHelper {
            val instance = ErrorHandler()
        }

        companion object {
            @JvmStatic
            val instance: ErrorHandler
                get() = SingletonHelper.instance
        }
    }

    /**
     * Set as ErrorCallbacks.logHandler; each message is logged at debug level through the planted
     * Timber trees.
     */
    class MessageLogHandler private constructor() : Function1<String, Unit> {
        override fun invoke(p1: String) {
            Timber.d(p1)
        }

        private object SingletonHelper {
            val instance = MessageLogHandler()
        }

        companion object {
            @JvmStatic
            val instance: MessageLogHandler
                get() = SingletonHelper.instance
        }
    }

    /**
     * Logs only whether the task succeeded; neither the token nor the task's exception is read.
     */
    class TokenLogListener private constructor() : OnCompleteListener<InstallationTokenResult> {
        override fun onComplete(task: Task<InstallationTokenResult>) {
            if (task.isSuccessful) {
                Timber.d("Installation auth token received")
            } else {
                Timber.e("Unable to get Installation auth token")
            }
        }

        private object SingletonHelper {
            val instance = TokenLogListener()
        }

        companion object {
            @JvmStatic
            val instance: TokenLogListener
                get() = SingletonHelper.instance
        }
    }
}
