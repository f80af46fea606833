/*
 * Builds the app's object graph by hand and hands objects out through inject methods. The init
 * block creates one Provider per binding in dependency order. It wraps the shared database,
 * stores, network client, services and exporters in DoubleCheck, and collects 28 view model
 * providers into a class-keyed map behind one scoped ViewModelFactory. The inject methods fill
 * fields on activities, fragments, dialogs, workers, a receiver, a service, the application and
 * view models. They use those providers or helper methods further down, and the helpers build new
 * use case objects on each call. Helpers such as formatAmount(), sendUserProps(), uploadData() and
 * fullSync() compose larger trees from smaller helpers, so one inject call can construct many
 * objects while sharing only the scoped singletons.
 */
package app.di

import android.content.Context
import androidx.lifecycle.ViewModel
import api.AccountService
import api.AuthService
import api.ClientSyncService
import api.CompanySyncService
import api.EstimateSyncService
import api.FeedbackService
import api.FileUploadService
import api.InvoiceSyncService
import api.ItemSyncService
import api.PaymentOptionSyncService
import api.ShareService
import api.StripeService
import api.SubscriptionService
import app.account.AccountTypeResolver
import app.account.GetCurrencyListUseCase
import app.alrenex.AlreNexViewModel
import app.amounts.ReCalculateDocumentAmounts
import app.analytics.Analytics
import app.auth.AuthInterceptor
import app.auth2.UpdateActionAnalyticsEvent
import app.auth2.UpdateActionBadgesAndPushes
import app.auth2.UpdateActionClearLocalData
import app.auth2.UpdateActionFixClientsIds
import app.auth2.UpdateActions
import app.badges.CreateBadge
import app.badges.DeleteBadge
import app.billing.stripe.StripeConnectViewModel
import app.billing2.BillingController
import app.billing2.ServiceFactory as BillingControllerFactory
import app.bootstrap.AccountAnalyticsTracker
import app.bootstrap.AccountGate
import app.bootstrap.AccountQueryContext
import app.bootstrap.AnalyticsReporter
import app.bootstrap.CheckUserSubscription
import app.bootstrap.HasLocalAccount
import app.bootstrap.InAppPurchaseSender
import app.bootstrap.InstallReferrerDeps
import app.bootstrap.ProviderFactory
import app.bootstrap.SaveLocalAccount
import app.bootstrap.StripeConfiguredCheck
import app.bootstrap.SubscribeTopicContext
import app.bootstrap.SubscriptionGate
import app.bootstrap.SubscriptionSender
import app.bootstrap.SubscriptionStatusUpdater
import app.bootstrap.UnsubscribeTopicContext
import app.bootstrap.UserEmailProvider
import app.christmas.ChristmasDateSource
import app.client.edit.ClientSearchAdapter
import app.client.edit.EditClientViewModel
import app.client.editor.ClientEditorViewModel
import app.clients.ClientsListViewModel
import app.clients.select.ClientsViewModel
import app.clients2.ClientFlowProvider
import app.clients2.ClientSaveUseCase
import app.clients2.ClientsCountHeaderMapper
import app.clients2.ContactsSearchDependencies
import app.company.CompanyDetailsViewModel
import app.company.editor.DocumentCompanyViewModel
import app.company2.SaveCompanyUseCase
import app.contacts.ContactsLookup
import app.currency.CurrencySelectionViewModel
import app.database.AppMigrations
import app.di2.CurrencyProvider
import app.di2.EstimatePagingDependencies
import app.di2.EstimatePagingDeps
import app.di2.EstimatePagingMapper
import app.di2.EstimateSaver
import app.di2.EstimatesPager
import app.di2.MoneyFormatter
import app.di2.PreviewFormatter
import app.di2.ScreenProvider
import app.discount.EditDiscountViewModel
import app.errors.ErrorMessageResolver
import app.estimate.EstimateEditorViewModel
import app.estimates.EstimatesViewModel
import app.export.CsvExporter
import app.export.GoogleSheetsExporter
import app.export.HtmlReportExporter
import app.feedback.FeedbackViewModel
import app.format.DateFormatter
import app.format.UtcDateFormatter
import app.image.UriBitmapEncoder
import app.imagepicker.RecentFilesViewModel
import app.imagepicker.RecentPhotosAdapter
import app.images.ImagesRepositoryHolder
import app.images.LogoFilesProvider
import app.images.LogoUriProvider
import app.images.PhotoUriProvider
import app.images.SignatureUploader
import app.images.SignatureUriProvider
import app.invoice.actions.InvoiceEditViewModel
import app.invoice.document.AmountFormatProvider
import app.invoice.document.AmountFormatter
import app.invoice.document.GeneratorFactory
import app.invoice.document.InvoicePagingDependencies
import app.invoice.document.InvoicePagingProvider
import app.invoice.document.InvoiceSaver
import app.invoice.document.InvoiceTemplateFiller
import app.invoice.document.InvoicesPagingUseCase
import app.invoice.document.InvoicesRepositoryHolder2
import app.invoice.document.JobFactory
import app.invoice.document.PercentFormatter
import app.invoice.document.PriceFormatter
import app.invoice.document.TimeTrackerInvoiceCreator
import app.invoice.itemeditor.DocumentItemEditorViewModel
import app.itemeditor.ItemEditorViewModel
import app.itemeditor.ItemsAutocompleteAdapter
import app.items.ItemSearchService
import app.items.ItemsRepositoryBinding
import app.items.ItemsRepositoryHolder
import app.items.ItemsRepositoryProvider
import app.items.list.ItemsAdapter
import app.items.list.ItemsViewModel
import app.login.AccountLogin
import app.login.AuthDependencies
import app.login.AuthFactory
import app.login.AuthStateChecker
import app.login.ConfirmCode
import app.login.FbAuth
import app.login.GoogleAuth
import app.login.LastAuthTimeSource
import app.login.LogoutUseCase
import app.main.MainViewModel
import app.paging.GetPagingConfig
import app.payment.PaymentOptionSaver
import app.payment.PaymentOptionsFormatter
import app.payment.PaymentOptionsLoader
import app.payment.PaymentTypeLabeler
import app.payment.editor.PaymentEditorViewModel
import app.payment2.PaymentOptionsViewModel
import app.paymentinstructions.PaymentInstructionsViewModel
import app.paymentoption.PaymentOptionViewModel
import app.photoeditor.PhotosAdapter
import app.photoeditor.PhotosViewModel
import app.preview.invoice.PreviewViewModel
import app.promo.CyberMondayDeadline
import app.rateus.RateUsViewModel
import app.remoteconfig.ConfigActivationHolder
import app.remoteconfig.ConfigFlagHolder
import app.remoteconfig.ConfigRepositoryHolder
import app.remoteconfig.ConfigRepositoryHolderK
import app.remoteconfig.ConfigStatusLoader
import app.remoteconfig.ConfigStringLoader
import app.remoteconfig.ConfigSyncHolder
import app.remoteconfig.RemoteConfigRefreshHolder
import app.remoteconfig.RemoteConfigSyncHolder
import app.reports.CurrencyListUseCase
import app.reports.FilteredSalesReportUseCase
import app.reports.JournalReportUseCase
import app.reports.PaymentsReportUseCase
import app.reports.ReportContext
import app.reports.ReportTitleBuilder
import app.reports.SalesReportUseCase
import app.repository.AppSettings
import app.repository.BadgeRepository
import app.repository.ClientRepository
import app.repository.CompanyRepository
import app.repository.DateSettings
import app.repository.EstimateRepository
import app.repository.ImageStore
import app.repository.InvoiceRepository
import app.repository.ItemRepository
import app.repository.PaymentOptionRepository
import app.repository.TimeTrackerRepository
import app.repository2.ApiUrlFactory
import app.repository2.ApplicationFactory
import app.repository2.AppSettingsStore
import app.repository2.ContextFactory
import app.repository2.DatabaseFactory
import app.repository2.MainFactory
import app.repository2.ModuleFactory
import app.repository2.RemoteConfigPrefs
import app.repository2.RepositoryFactory
import app.repository2.ServiceFactory
import app.repository2.ServiceProvider as StoreFactory
import app.session.AuthSessionHandler
import app.share.ShareRepository
import app.sorting.ClientsUseCase
import app.sorting.CompanyUseCase
import app.sorting.EstimatesUseCase
import app.sorting.InvoicesUseCase
import app.sorting.ItemsUseCase
import app.sorting.PaymentOptionsUseCase
import app.storage.StorageHelper
import app.stripe.StripeOnboardingViewModel
import app.stripe.reminder.StripeReminderCanceller
import app.stripe.reminder.StripeReminderScheduler
import app.sync.SyncOperations
import app.sync2.FullSync
import app.sync2.SyncDependencies
import app.sync2.SyncStatusProvider
import app.sync3.ClientSync
import app.sync3.CompanySync
import app.sync3.EstimateSync
import app.sync3.FullSyncUseCase
import app.sync3.InvoiceSync
import app.sync3.ItemSync
import app.sync3.PaymentOptionSync
import app.sync4.ClientsSync
import app.sync4.CompanySyncUseCases
import app.sync4.EstimateSyncUseCases
import app.sync4.EstimatesSyncUseCase
import app.sync4.FullSyncUploader
import app.sync4.InvoiceSyncUseCases
import app.sync4.InvoicesUploader
import app.sync4.ItemsUploader
import app.sync4.PaymentOptionsSyncUseCase
import app.sync4.UploadDependencies
import app.sync4.UploadUseCases
import app.threading.CurrencyListAdapter
import app.threading.CurrencyListViewModel
import app.timetracker.DeleteTimeTrackerUseCase
import app.tracker.TrackerDurationCalculator
import app.tutorial.TutorialSaver
import app.tutorial.TutorialSync
import app.update.UpdateHandler
import app.update3.InAppUpdateController
import app.viewmodel.ViewModelFactory
import auth.SessionViewModel
import billing2.LazyDatabaseHolder
import billing2.PurchaseSyncer
import bitmap.cache.LocalImageStore
import cache.CacheHolder
import com.google.android.play.core.review.ReviewManager
import com.google.gson.Gson
import com.mivotor.invoices.BaseApp
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.fcm.MessagingService
import com.mivotor.invoices.data.image_store.UploadImageWorker
import com.mivotor.invoices.data.workers.FreeTrialPushWorker
import com.mivotor.invoices.data.workers.NotifyStripeWorker
import com.mivotor.invoices.data.workers.SyncDataWorker
import com.mivotor.invoices.data.workers.UploadDataWorker
import com.mivotor.invoices.domain.usecases.notification.NotificationActionReceiver
import com.mivotor.invoices.ui.MainActivity
import com.mivotor.invoices.ui.base.BaseBottomDialog
import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.base.FullScreenDialog
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment
import com.mivotor.invoices.ui.base.editor.image_dialog.recent.RecentFilesFragment
import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment
import com.mivotor.invoices.ui.base.editor.payments.PaymentsFragment
import com.mivotor.invoices.ui.base.editor.photos.PhotosFragment
import com.mivotor.invoices.ui.base.editor.shipping.EditShippingFragment
import com.mivotor.invoices.ui.main.MainFragment
import com.mivotor.invoices.ui.main.auth.AuthViewModel
import com.mivotor.invoices.ui.main.estimate.EstimateFragment
import com.mivotor.invoices.ui.main.estimates.EstimatesFragment
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import com.mivotor.invoices.ui.main.invoices.InvoicesFragment
import com.mivotor.invoices.ui.main.more.clients.edit.EditClientFragment
import com.mivotor.invoices.ui.main.more.items.ItemsListFragment
import com.mivotor.invoices.ui.main.more.items.edit.EditItemFragment
import com.mivotor.invoices.ui.main.more.payment_options.PaymentOptionsFragment
import com.mivotor.invoices.ui.main.more.settings.amount.SelectAmountDialog
import com.mivotor.invoices.ui.main.more.settings.currency.CurrencyListFragment
import com.mivotor.invoices.ui.main.report.ReportFragment
import com.mivotor.invoices.ui.main.report.ReportViewModel
import com.mivotor.invoices.ui.paywall.PaywallFragment
import com.mivotor.invoices.ui.paywall.black_friday_paywall.BlackFridayPaywallFragment
import com.mivotor.invoices.ui.paywall.black_friday_paywall.CyberMondayPaywallFragment
import com.mivotor.invoices.ui.paywall.black_friday_paywall.PreBlackFridayPaywallFragment
import com.mivotor.invoices.ui.paywall.first_soft_paywall.FirstSoftPaywallFragment
import com.mivotor.invoices.ui.paywall.push_action_paywall.PushActionPaywallFragment
import com.mivotor.invoices.ui.paywall.xmas.ChristmasFirstPaywallFragment
import com.mivotor.invoices.ui.paywall.xmas.ChristmasSecondPaywallFragment
import com.mivotor.invoices.ui.signature.SignatureActivity
import com.mivotor.invoices.ui.splash.SplashFragment
import dagger.internal.DoubleCheck
import dagger.internal.MapProviderFactory
import due.editor.DueViewModel
import errors.LogicErrorExtractor
import export.CredentialExportHolder
import export.StringExportHolder
import export.UriExportHolder
import handler.ServiceHolder
import invoice.calc.DocumentItemCalculator
import invoice.editnumber.EditNumberViewModel
import javax.inject.Provider
import notification.NotificationViewModel
import okhttp3.OkHttpClient
import payment.holders.PaymentRepositoryHolder
import payment.holders.PaymentTypeLabelHolder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import settings.SettingsViewModel
import shipping.editor.ShippingEditViewModel
import signature.SignatureViewModel
import stripe.NotifyStripeHolder
import stripe.StripeRepository
import time.FixedDateProvider
import timetracking.RepositoryHolder
import timetracking.TimeTrackerSaver
import ui.animation2.PathTrimmer
import ui.context.ContextHolder
import ui.payments.PaymentAdapter
import ui.period.PeriodFilterViewModel
import util.StreamEncoder
import app.bootstrap.AccountRepositoryHolder as AccountSettingsHolder
import app.di2.AccountRepositoryHolder as PeriodFilterHolder
import storage.ContextHolder as CacheDirHolder

// Dependency graph of the app: builds every provider once and injects the app's entry points.
@Suppress("UNCHECKED_CAST")
internal class AppComponentImpl(val appModule: InterceptorProvider) : AppInjector {
  /**
   * Scoped application context from appModule. The preferences store, migrations, PDF helpers,
   * exporters and most inject methods read it.
   */
  val contextProvider: Provider<Context>
  /**
   * Preferences holder over the context. Its only reader in this file is the settings store built
   * for accountRepositoryImplProvider.
   */
  val preferencesStoreProvider: Provider<ContextHolder>
  val databaseMigrationsProvider: Provider<AppMigrations>
  /**
   * The single Database. Repository Impl providers, the image store, both report stores, the
   * client-id cleanup task and injectUploadImageWorker all take it from here.
   */
  val databaseProvider: Provider<Database>
  /**
   * Held as StripeReminderCanceller and given only to the settings store.
   * injectNotificationActionReceiver builds its own canceller directly instead of asking this
   * provider.
   */
  val notificationHelperProvider: Provider<StripeReminderCanceller>
  /**
   * Impl and non-Impl fields come in pairs. The Impl provider builds the concrete store and the
   * second passes it through appModule. The rest of the graph reads only the second of each pair.
   */
  val accountRepositoryImplProvider: Provider<AppSettingsStore>
  /**
   * The one AppSettings instance. Most helper methods below wrap it in a new small object, so all
   * of them read and write the same stored settings.
   */
  val accountRepositoryProvider: Provider<AppSettings>
  /**
   * Scoped, so every analytics, analyticsCore and eventSender field assigned in this file receives
   * this one object.
   */
  val analyticsProvider: Provider<Analytics>
  val settingsRepositoryImplProvider: Provider<PaymentOptionRepository>
  /**
   * Payment option store as the rest of the graph sees it: loaders, the saver, the replacer in
   * injectPaymentOptionsViewModel, the upload and both new-document builders.
   */
  val settingsRepositoryProvider: Provider<PaymentOptionRepository>
  /**
   * Base URL string, shared by the authenticator, Retrofit and the separately built sign-in
   * service.
   */
  val baseUrlProvider: Provider<String>
  val gsonProvider: Provider<Gson>
  val authInterceptorProvider: Provider<AuthInterceptor>
  val okHttpClientProvider: Provider<OkHttpClient>
  val converterFactoryProvider: Provider<GsonConverterFactory>
  /**
   * One Retrofit instance. Every service provider whose name ends in Api is created from it,
   * except authApiProvider.
   */
  val retrofitProvider: Provider<Retrofit>
  /**
   * Payment option sync service, used by the payment options download step and by
   * uploadSettings().
   */
  val settingsApiProvider: Provider<PaymentOptionSyncService>
  val syncStateRepositoryImplProvider: Provider<BadgeRepository>
  /**
   * Badge store. CreateBadge and DeleteBadge objects, the main view model's badge updates and the
   * estimate and invoice uploads all go through it.
   */
  val syncStateRepositoryProvider: Provider<BadgeRepository>
  val paywallRepositoryImplProvider: Provider<RemoteConfigPrefs>
  /**
   * Remote config preferences. Every paywall inject method, the free trial worker, the launch view
   * model's paywall state and the in-app update controller's offer read them.
   */
  val paywallRepositoryProvider: Provider<RemoteConfigPrefs>
  /**
   * Unscoped; only launchViewModelProvider reads it.
   */
  val getPaywallStateProvider: Provider<ConfigRepositoryHolder>
  /**
   * Provider form of getAuthState(), and both wrap the one AppSettings. The launch and billing
   * view models and the startup download chain use it.
   */
  val getAuthStateProvider: Provider<AuthStateChecker>
  /**
   * Registered under app.splash.SplashViewModel in the view model map.
   */
  val launchViewModelProvider: Provider<ViewModel>
  /**
   * Yields an AccountQueryContext over the settings store. The subscription check, the Stripe
   * connection and the Stripe connect view model read it.
   */
  val getUserEmailProvider: Provider<AccountQueryContext>
  /**
   * Yields a SaveLocalAccount over the settings store. The subscription check and the Stripe
   * connection read it.
   */
  val getPremiumStatusProvider: Provider<SaveLocalAccount>
  /**
   * Read only by billingViewModelProvider.
   */
  val checkSubscriptionProvider: Provider<SubscriptionStatusUpdater>
  /**
   * Held as Provider<Any>; only documentNumberRepositoryProvider reads it.
   */
  val documentNumberRepositoryImplProvider: Provider<Any>
  /**
   * Also untyped; only documentNumberGeneratorProvider reads it.
   */
  val documentNumberRepositoryProvider: Provider<Any>
  /**
   * Yields a PaymentRepositoryHolder, which is an input of the invoice store.
   */
  val documentNumberGeneratorProvider: Provider<PaymentRepositoryHolder>
  val invoicesRepositoryImplProvider: Provider<InvoiceRepository>
  /**
   * The one invoice store for paging, savers, uploads, currency lists, tutorials, pending-change
   * checks and the estimate-to-invoice conversion.
   */
  val invoicesRepositoryProvider: Provider<InvoiceRepository>
  val estimatesRepositoryImplProvider: Provider<EstimateRepository>
  /**
   * The one estimate store. Its only inputs are the database and appModule.
   */
  val estimatesRepositoryProvider: Provider<EstimateRepository>
  /**
   * Unscoped purchases holder; only getUserPropsProvider reads it.
   */
  val propsFormatterProvider: Provider<LazyDatabaseHolder>
  val getUserPropsProvider: Provider<CheckUserSubscription>
  /**
   * Built from an unscoped lambda, so each get() builds a new AnalyticsReporter.
   */
  val sendUserPropsProvider: Provider<AnalyticsReporter>
  /**
   * Subscription service over the shared Retrofit. The purchase sender and the restore sender both
   * take it.
   */
  val purchasesApiProvider: Provider<SubscriptionService>
  val verifyPurchaseProvider: Provider<InAppPurchaseSender>
  val restorePurchasesProvider: Provider<SubscriptionSender>
  /**
   * Yields a PurchaseSyncer from appModule and the context, for the billing view model.
   */
  val eventLoggerProvider: Provider<PurchaseSyncer>
  /**
   * Registered under BillingController.
   */
  val billingViewModelProvider: Provider<ViewModel>
  /**
   * First link of the amount formatting chain: amount format, then amount formatter, then price
   * formatter, then a view model provider.
   */
  val getCurrencySettingsProvider: Provider<AmountFormatProvider>
  val getNumberFormatProvider: Provider<AmountFormatter>
  val formatAmountProvider: Provider<PriceFormatter>
  /**
   * Registered under ShippingEditViewModel.
   */
  val amountViewModelProvider: Provider<ViewModel>
  val itemsRepositoryImplProvider: Provider<ItemRepository>
  val itemsRepositoryProvider: Provider<ItemRepository>
  val getItemsProvider: Provider<ItemsRepositoryHolder>
  /**
   * Yields an ItemSearchService over the items store.
   */
  val deleteItemProvider: Provider<ItemSearchService>
  val searchItemsProvider: Provider<ItemsRepositoryBinding>
  /**
   * Registered under ItemsViewModel.
   */
  val itemsViewModelProvider: Provider<ViewModel>
  /**
   * Yields a ClientsCountHeaderMapper over the context. Both client paging providers take it.
   */
  val getContactsProvider: Provider<ClientsCountHeaderMapper>
  val clientsRepositoryImplProvider: Provider<ClientRepository>
  val clientsRepositoryProvider: Provider<ClientRepository>
  /**
   * Untyped paging providers for the clients list view model.
   */
  val getClientsProvider: Provider<Any>
  val searchClientsProvider: Provider<Any>
  val deleteClientProvider: Provider<ClientSaveUseCase>
  /**
   * Registered under ClientsListViewModel.
   */
  val clientsViewModelProvider: Provider<ViewModel>
  /**
   * Yields an AccountTypeResolver. The base app and the signature activity build their own
   * resolver instead of asking this provider.
   */
  val themeManagerProvider: Provider<AccountTypeResolver>
  val imagesRepositoryImplProvider: Provider<ImageStore>
  /**
   * The single image store for logos, signatures, photos, uploads and recent files.
   */
  val imagesRepositoryProvider: Provider<ImageStore>
  /**
   * Yields an UnsubscribeTopicContext. Logout and the settings view model take it.
   */
  val disablePushesProvider: Provider<UnsubscribeTopicContext>
  /**
   * Logout is given the settings store, the image store, the topic unsubscription and the props
   * sender.
   */
  val logoutProvider: Provider<LogoutUseCase>
  /**
   * Provider form of getDocumentsStats().
   */
  val getDocumentsStatsProvider: Provider<SubscriptionGate>
  val getAccountSettingsProvider: Provider<UserEmailProvider>
  val getOnboardingStateProvider: Provider<AccountGate>
  val observeAccountProvider: Provider<HasLocalAccount>
  val getSyncEnabledProvider: Provider<SubscribeTopicContext>
  /**
   * Registered under SettingsViewModel.
   */
  val moreViewModelProvider: Provider<ViewModel>
  /**
   * Registered under theme.ThemeViewModel.
   */
  val accountViewModelProvider: Provider<ViewModel>
  /**
   * Registered under amountlist.AmountsViewModel.
   */
  val amountSettingsViewModelProvider: Provider<ViewModel>
  val getTaxSettingsProvider: Provider<app.account.AccountRepositoryHolder>
  /**
   * Registered under currencyformat.CurrencyFormatViewModel.
   */
  val taxSettingsViewModelProvider: Provider<ViewModel>
  /**
   * Yields a PaymentTypeLabeler over the context. The templates view model, the number formatter
   * and the report export store take it.
   */
  val getDeviceLocaleProvider: Provider<PaymentTypeLabeler>
  val getCountriesProvider: Provider<Any>
  val getSettingsProvider: Provider<PaymentOptionSaver>
  /**
   * Registered under PaymentOptionViewModel.
   */
  val templatesViewModelProvider: Provider<ViewModel>
  /**
   * Registered under RateUsViewModel.
   */
  val onboardingViewModelProvider: Provider<ViewModel>
  /**
   * Yields a FeedbackService, built from Gson rather than from the shared Retrofit.
   */
  val configSourceProvider: Provider<FeedbackService>
  /**
   * Registered under FeedbackViewModel.
   */
  val configViewModelProvider: Provider<ViewModel>
  val getDocumentSettingsProvider: Provider<PaymentOptionsLoader>
  val numberFormatterProvider: Provider<PaymentTypeLabelHolder>
  val formatDateProvider: Provider<DateFormatter>
  /**
   * Registered under PaymentEditorViewModel.
   */
  val documentSettingsViewModelProvider: Provider<ViewModel>
  /**
   * Yields a SignatureUploader over the image store.
   */
  val getLogoProvider: Provider<SignatureUploader>
  /**
   * Registered under SignatureViewModel.
   */
  val galleryViewModelProvider: Provider<ViewModel>
  /**
   * Context holder whose only use is as the second input of both PDF fillers.
   */
  val pdfFontLoaderProvider: Provider<app.context.ContextHolder>
  val getImagesProvider: Provider<LogoUriProvider>
  val getSignatureProvider: Provider<SignatureUriProvider>
  val getPhotosProvider: Provider<PhotoUriProvider>
  val formatUtcDateProvider: Provider<UtcDateFormatter>
  val pdfRendererProvider: Provider<UriBitmapEncoder>
  /**
   * Invoice template filler, read by the invoice preview and the invoice editor.
   */
  val invoicePdfGeneratorProvider: Provider<InvoiceTemplateFiller>
  /**
   * Registered under PreviewViewModel.
   */
  val invoicePreviewViewModelProvider: Provider<ViewModel>
  /**
   * Estimate counterpart of the filler above, held as a PreviewFormatter.
   */
  val estimatePdfGeneratorProvider: Provider<PreviewFormatter>
  /**
   * Registered under app.ui.preview.EstimatePreviewViewModel.
   */
  val estimatePreviewViewModelProvider: Provider<ViewModel>
  /**
   * Registered under CurrencyListViewModel.
   */
  val currencyViewModelProvider: Provider<ViewModel>
  val getSubscriptionOfferProvider: Provider<ConfigRepositoryHolderK>
  /**
   * Registered under InAppUpdateController.
   */
  val subscriptionViewModelProvider: Provider<ViewModel>
  val saveImageProvider: Provider<ImagesRepositoryHolder>
  val deleteImageProvider: Provider<LogoFilesProvider>
  /**
   * Registered under RecentFilesViewModel.
   */
  val recentFilesViewModelProvider: Provider<ViewModel>
  val stripeApiProvider: Provider<StripeService>
  val accountApiProvider: Provider<AccountService>
  /**
   * Lambda provider that builds a new AccountAnalyticsTracker per get(). fetchAccountInfo() builds
   * the same class directly.
   */
  val fetchAccountInfoProvider: Provider<AccountAnalyticsTracker>
  /**
   * Yields a StripeRepository. Both Stripe view models and getPaymentMethods() read it.
   */
  val connectStripeProvider: Provider<StripeRepository>
  /**
   * Registered under StripeConnectViewModel.
   */
  val stripeConnectViewModelProvider: Provider<ViewModel>
  /**
   * Untyped provider over the Stripe service, an input of the Stripe setup view model.
   */
  val getStripeStatusProvider: Provider<Any>
  val getStripeAccountProvider: Provider<StripeConfiguredCheck>
  val notificationSchedulerProvider: Provider<StripeReminderScheduler>
  /**
   * Registered under StripeOnboardingViewModel.
   */
  val stripeSetupViewModelProvider: Provider<ViewModel>
  /**
   * Built from the 28 puts in init; only viewModelFactoryProvider reads it.
   */
  val viewModelMapProvider: Provider<Map<Class<out ViewModel>, Provider<ViewModel>>>
  /**
   * Scoped factory. MainActivity, SignatureActivity, the messaging service, the sync worker,
   * bottom dialogs and every BaseFragment receive it.
   */
  val viewModelFactoryProvider: Provider<ViewModelFactory>
  /**
   * Yields CreateBadge. The pending-changes provider and the badges-and-pushes startup task take
   * it.
   */
  val saveSyncTimeProvider: Provider<CreateBadge>
  /**
   * Yields DeleteBadge; only the pending-changes provider takes it.
   */
  val getSyncTimeProvider: Provider<DeleteBadge>
  /**
   * Yields SyncDependencies built over both document stores and the two badge use cases.
   */
  val hasPendingChangesProvider: Provider<SyncDependencies>
  val syncSchedulerProvider: Provider<SyncStatusProvider>
  val localAppRepositoryImplProvider: Provider<DateSettings>
  /**
   * Scoped DateSettings, read only by the sign-in view model's fields.
   */
  val localAppRepositoryProvider: Provider<DateSettings>
  val reviewManagerProvider: Provider<ReviewManager>
  /**
   * One contacts reader, shared by the client search adapter and the client selection view model.
   */
  val contactsReaderProvider: Provider<ContactsLookup>
  val companyApiProvider: Provider<CompanySyncService>
  val companyRepositoryImplProvider: Provider<CompanyRepository>
  val companyRepositoryProvider: Provider<CompanyRepository>
  val clientsApiProvider: Provider<ClientSyncService>
  val itemsApiProvider: Provider<ItemSyncService>
  val invoicesApiProvider: Provider<InvoiceSyncService>
  val estimatesApiProvider: Provider<EstimateSyncService>
  val imagesApiProvider: Provider<FileUploadService>
  val linksApiProvider: Provider<ShareService>
  val reportExportRepositoryImplProvider: Provider<Any>
  /**
   * Currency report store; the payments and journal report use cases read it.
   */
  val reportExportRepositoryProvider: Provider<app.repository.CurrencyReports>
  val reportRepositoryImplProvider: Provider<Any>
  /**
   * Filtered report store for the by-client, by-item and journal reports.
   */
  val reportRepositoryProvider: Provider<app.repository.FilteredReports>
  val uriWriterProvider: Provider<CsvExporter>
  /**
   * Scoped CSV export, given to the report view model through UriExportHolder.
   */
  val uriExportProvider: Provider<CsvExporter>
  val exportFileNamerProvider: Provider<export.ContextHolder>
  val reportPdfBuilderProvider: Provider<ReportContext>
  val reportCsvBuilderProvider: Provider<ReportTitleBuilder>
  val reportFileExporterProvider: Provider<HtmlReportExporter>
  /**
   * Scoped HTML export, given to the report view model through StringExportHolder.
   */
  val fileExportProvider: Provider<HtmlReportExporter>
  val driveUploaderProvider: Provider<GoogleSheetsExporter>
  /**
   * Scoped Sheets export, given to the report view model through CredentialExportHolder.
   */
  val driveExportProvider: Provider<GoogleSheetsExporter>
  /**
   * Used by the Google, Facebook and code sign-in paths and by the code request.
   */
  val authApiProvider: Provider<AuthService>
  val searchRepositoryImplProvider: Provider<TimeTrackerRepository>
  /**
   * Time tracker store. The tracker reads, saves and deletes in both time tracker inject methods
   * and in saveInvoice() wrap it.
   */
  val searchRepositoryProvider: Provider<TimeTrackerRepository>
  /**
   * Yields SaveCompanyUseCase, the local saver of the startup company download.
   */
  val getCompanyProvider: Provider<SaveCompanyUseCase>
  val downloadCompanyProvider: Provider<CompanySync>
  val downloadSettingsProvider: Provider<PaymentOptionSync>
  val storeClientsProvider: Provider<ClientFlowProvider>
  val downloadClientsProvider: Provider<ClientSync>
  val saveItemProvider: Provider<ItemsRepositoryProvider>
  val downloadItemsProvider: Provider<ItemSync>
  val storeInvoicesProvider: Provider<InvoiceSaver>
  val downloadInvoicesProvider: Provider<InvoiceSync>
  val storeEstimatesProvider: Provider<EstimateSaver>
  val downloadEstimatesProvider: Provider<EstimateSync>
  /**
   * Startup download. Each get() builds a new one from the six download providers.
   */
  val downloadAllProvider: Provider<FullSyncUseCase>
  val downloadTaskProvider: Provider<UpdateActionClearLocalData>
  val analyticsTaskProvider: Provider<UpdateActionAnalyticsEvent>
  val syncTimeTaskProvider: Provider<UpdateActionBadgesAndPushes>
  val cleanupTaskProvider: Provider<UpdateActionFixClientsIds>
  /**
   * Scoped runner that holds the four unscoped startup task providers.
   */
  val startupRunnerProvider: Provider<UpdateActions>
  /**
   * Scoped UpdateHandler, read only by injectMainViewModel.
   */
  val startupTasksProvider: Provider<UpdateHandler>

  // Providers are built in dependency order; DoubleCheck turns a provider into a lazy singleton.
  // The factories are the app's own (app/repository2, app/di, app/login, app/bootstrap): one class
  // serves several bindings, told apart by the trailing number, and returns Object, so each line
  // states the type it yields.
  init {
    // Context comes from the module and is scoped. Nearly every provider below depends on it, so
    // it is assigned first.
    contextProvider = DoubleCheck.provider(ApplicationFactory(appModule) as Provider<Context>)
    // The number must stay paired with the field it is assigned to. Copying a line and editing
    // only the inputs wires the wrong type. This provider is not wrapped in DoubleCheck, so
    // nothing here caches what it returns.
    preferencesStoreProvider = StoreFactory(contextProvider, 4) as Provider<ContextHolder>
    // Migrations are scoped, and the database provider on the next line is their only reader.
    databaseMigrationsProvider = DoubleCheck.provider(ModuleFactory(contextProvider, 1) as Provider<AppMigrations>)
    // The database is built through appModule with the migrations. Scoping it makes every store
    // share one Database object.
    databaseProvider = DoubleCheck.provider(RepositoryProvider(appModule, databaseMigrationsProvider, 2) as Provider<Database>)
    // Not scoped. It comes from the context with its own trailing number, unlike the ApiUrlFactory
    // bindings further down that take other inputs.
    notificationHelperProvider = ApiUrlFactory(contextProvider, 4) as Provider<StripeReminderCanceller>
    // Besides context, preferences, database and the canceller, the store gets an
    // app.image.AmountFormatProvider. That is a different class from the
    // app.invoice.document.AmountFormatProvider the formatting helpers build.
    accountRepositoryImplProvider = DoubleCheck.provider(
        ContextFactory(contextProvider, preferencesStoreProvider, databaseProvider,
            Provider { app.image.AmountFormatProvider() }, notificationHelperProvider, 0) as Provider<AppSettingsStore>)
    // The impl provider and the module binding that exposes it as AppSettings are both scoped. So
    // the module is asked once, with the single impl instance, and every consumer of AppSettings
    // shares one object for the component's life. Each impl and repository pair below follows the
    // same pattern.
    accountRepositoryProvider = DoubleCheck.provider(RepositoryProvider(appModule, accountRepositoryImplProvider, 0) as Provider<AppSettings>)
    // Analytics needs only appModule, so it can be built before the network chain.
    analyticsProvider = DoubleCheck.provider(StoreFactory(appModule) as Provider<Analytics>)
    // Payment option store over the database.
    settingsRepositoryImplProvider = DoubleCheck.provider(DatabaseFactory(databaseProvider, 1) as Provider<PaymentOptionRepository>)
    settingsRepositoryProvider = DoubleCheck.provider(ApiServiceProvider(appModule, settingsRepositoryImplProvider, 5) as Provider<PaymentOptionRepository>)
    // Base URL and Gson come from appModule alone, and the authenticator on the following lines
    // needs both.
    baseUrlProvider = DoubleCheck.provider(ApiUrlFactory(appModule) as Provider<String>)
    gsonProvider = DoubleCheck.provider(ProviderFactory(appModule) as Provider<Gson>)
    // The authenticator takes the settings, Gson and the base URL, so all three are assigned
    // above it. The OkHttpClient then takes it and the settings, and Retrofit takes the base URL,
    // client and converter. This chain has to stay in this order.
    authInterceptorProvider = DoubleCheck.provider(MainFactory(accountRepositoryProvider, gsonProvider, baseUrlProvider, 1) as Provider<AuthInterceptor>)
    // The client takes the authenticator and the settings store through their scoped providers.
    okHttpClientProvider = DoubleCheck.provider(RetrofitProvider(appModule, authInterceptorProvider, accountRepositoryProvider, 1) as Provider<OkHttpClient>)
    // Converter over the shared Gson, the last input Retrofit needs.
    converterFactoryProvider = DoubleCheck.provider(ApiServiceProvider(appModule, gsonProvider, 3) as Provider<GsonConverterFactory>)
    // There is one scoped Retrofit. Every service provider built from it below shares one
    // OkHttpClient and one authenticator. Each service provider is scoped as well, so each
    // interface is created once.
    retrofitProvider = DoubleCheck.provider(AuthFactory(appModule, baseUrlProvider, okHttpClientProvider, converterFactoryProvider) as Provider<Retrofit>)
    // First of the scoped services built from the shared Retrofit.
    settingsApiProvider = DoubleCheck.provider(ServiceProvider(appModule, retrofitProvider, 5) as Provider<PaymentOptionSyncService>)
    // Badge store over the database, exposed through appModule on the next line.
    syncStateRepositoryImplProvider = DoubleCheck.provider(DatabaseFactory(databaseProvider, 0) as Provider<BadgeRepository>)
    syncStateRepositoryProvider = DoubleCheck.provider(ApiServiceProvider(appModule, syncStateRepositoryImplProvider, 0) as Provider<BadgeRepository>)
    // Remote config preferences are built from the context, not from the database.
    paywallRepositoryImplProvider = DoubleCheck.provider(ApplicationFactory(contextProvider, 1) as Provider<RemoteConfigPrefs>)
    paywallRepositoryProvider = DoubleCheck.provider(ServiceProvider(appModule, paywallRepositoryImplProvider, 6) as Provider<RemoteConfigPrefs>)
    // Unscoped wrapper over the paywall preferences, for the launch view model only.
    getPaywallStateProvider = DatabaseFactory(paywallRepositoryProvider, 8) as Provider<ConfigRepositoryHolder>
    getAuthStateProvider = ModuleFactory(accountRepositoryProvider, 3) as Provider<AuthStateChecker>
    // View model providers are unscoped here. Any reuse of a created view model is left to the
    // ViewModelStore that asks for it.
    launchViewModelProvider = AuthFactory(contextProvider, getPaywallStateProvider, getAuthStateProvider, analyticsProvider, 3) as Provider<ViewModel>
    // Two views of the settings store, which the subscription check and the Stripe connection
    // combine.
    getUserEmailProvider = ProviderFactory(accountRepositoryProvider, 0) as Provider<AccountQueryContext>
    getPremiumStatusProvider = ServiceFactory(accountRepositoryProvider, 2) as Provider<SaveLocalAccount>
    // Combines the two preceding providers.
    checkSubscriptionProvider = RepositoryFactory(getUserEmailProvider, getPremiumStatusProvider, 1) as Provider<SubscriptionStatusUpdater>
    // Untyped store over the database. The next two providers turn it into the payments holder
    // that the invoice store needs.
    documentNumberRepositoryImplProvider = DoubleCheck.provider(StoreFactory(databaseProvider, 1) as Provider<Any>)
    documentNumberRepositoryProvider = DoubleCheck.provider(ProvidersFactory(appModule, documentNumberRepositoryImplProvider, 5) as Provider<Any>)
    documentNumberGeneratorProvider = ModuleFactory(documentNumberRepositoryProvider, 8) as Provider<PaymentRepositoryHolder>
    // The invoices repository takes the payments applied to invoices and the database. The
    // payments holder in turn reads the payment repository, so both must be assigned before this
    // line. The estimates repository on the following lines takes only the database.
    invoicesRepositoryImplProvider = DoubleCheck.provider(RepositoryFactory(documentNumberGeneratorProvider, databaseProvider, 0) as Provider<InvoiceRepository>)
    invoicesRepositoryProvider = DoubleCheck.provider(RepositoryProvider(appModule, invoicesRepositoryImplProvider, 4) as Provider<InvoiceRepository>)
    // The estimate store is built from the database alone.
    estimatesRepositoryImplProvider = DoubleCheck.provider(ApiUrlFactory(databaseProvider, 0) as Provider<EstimateRepository>)
    estimatesRepositoryProvider = DoubleCheck.provider(ServiceProvider(appModule, estimatesRepositoryImplProvider, 2) as Provider<EstimateRepository>)
    // Comes from appModule alone and is not scoped.
    propsFormatterProvider = DatabaseFactory(appModule) as Provider<LazyDatabaseHolder>
    // Builds a new CheckUserSubscription per get(), from the settings store and the
    // LazyDatabaseHolder that propsFormatterProvider returns.
    getUserPropsProvider = Provider { CheckUserSubscription(accountRepositoryProvider.get(), propsFormatterProvider.get()) }
    // Six inputs, read again on every get(). So each call makes a new AnalyticsReporter and,
    // through getUserPropsProvider, a new CheckUserSubscription.
    sendUserPropsProvider = Provider {
      AnalyticsReporter(contextProvider.get(), accountRepositoryProvider.get(), invoicesRepositoryProvider.get(),
          estimatesRepositoryProvider.get(), analyticsProvider.get(), getUserPropsProvider.get())
    }
    // Purchases service from the shared Retrofit. The two sender lambdas below each pair it with
    // the context.
    purchasesApiProvider = DoubleCheck.provider(ProvidersFactory(appModule, retrofitProvider, 7) as Provider<SubscriptionService>)
    verifyPurchaseProvider = Provider { InAppPurchaseSender(contextProvider.get(), purchasesApiProvider.get()) }
    restorePurchasesProvider = Provider { SubscriptionSender(contextProvider.get(), purchasesApiProvider.get()) }
    // Purchase syncer from appModule and the context, unscoped.
    eventLoggerProvider = ServiceProvider(appModule, contextProvider, 8) as Provider<PurchaseSyncer>
    // The billing controller factory is given eight providers, not instances.
    billingViewModelProvider = BillingControllerFactory(checkSubscriptionProvider, sendUserPropsProvider, analyticsProvider,
        verifyPurchaseProvider, restorePurchasesProvider, getAuthStateProvider, eventLoggerProvider, contextProvider) as Provider<ViewModel>
    // Provider forms of getCurrencySettings(), getNumberFormat() and formatAmount(), in that
    // order. The view model provider at the end wraps the price formatter.
    getCurrencySettingsProvider = StoreFactory(accountRepositoryProvider, 6) as Provider<AmountFormatProvider>
    getNumberFormatProvider = ProviderFactory(getCurrencySettingsProvider, 3) as Provider<AmountFormatter>
    formatAmountProvider = RepositoryFactory(accountRepositoryProvider, getNumberFormatProvider, 2) as Provider<PriceFormatter>
    amountViewModelProvider = StoreFactory(formatAmountProvider, 10) as Provider<ViewModel>
    // Items store over the database, scoped together with its appModule binding.
    itemsRepositoryImplProvider = DoubleCheck.provider(ServiceFactory(databaseProvider, 0) as Provider<ItemRepository>)
    itemsRepositoryProvider = DoubleCheck.provider(ApiServiceProvider(appModule, itemsRepositoryImplProvider, 4) as Provider<ItemRepository>)
    // Three unscoped item use cases over the one items store, all for the items view model.
    getItemsProvider = ProviderFactory(itemsRepositoryProvider, 4) as Provider<ItemsRepositoryHolder>
    deleteItemProvider = ApplicationFactory(itemsRepositoryProvider, 7) as Provider<ItemSearchService>
    searchItemsProvider = ModuleFactory(itemsRepositoryProvider, 7) as Provider<ItemsRepositoryBinding>
    itemsViewModelProvider = ContextFactory(contextProvider, getItemsProvider, deleteItemProvider, searchItemsProvider,
        analyticsProvider, 3) as Provider<ViewModel>
    // Header mapper built from the context only; both client paging providers take it.
    getContactsProvider = ModuleFactory(contextProvider, 4) as Provider<ClientsCountHeaderMapper>
    clientsRepositoryImplProvider = DoubleCheck.provider(StoreFactory(databaseProvider, 0) as Provider<ClientRepository>)
    clientsRepositoryProvider = DoubleCheck.provider(ProvidersFactory(appModule, clientsRepositoryImplProvider, 0) as Provider<ClientRepository>)
    // getClients and searchClients take the same three inputs in a different order: contacts come
    // before the repository in the first and after it in the second. Each lambda builds a new
    // GetPagingConfig per get().
    getClientsProvider = MainFactory(Provider { GetPagingConfig() }, getContactsProvider, clientsRepositoryProvider, 3) as Provider<Any>
    searchClientsProvider = MainFactory(Provider { GetPagingConfig() }, clientsRepositoryProvider, getContactsProvider, 4) as Provider<Any>
    deleteClientProvider = DatabaseFactory(clientsRepositoryProvider, 4) as Provider<ClientSaveUseCase>
    clientsViewModelProvider = ContextFactory(contextProvider, getClientsProvider, searchClientsProvider,
        deleteClientProvider, analyticsProvider, 2) as Provider<ViewModel>
    themeManagerProvider = StoreFactory(accountRepositoryProvider, 3) as Provider<AccountTypeResolver>
    // The only repository Impl here that is built by a lambda. DoubleCheck runs the lambda once,
    // so one LocalImageStore exists.
    imagesRepositoryImplProvider = DoubleCheck.provider(Provider<ImageStore> { LocalImageStore(contextProvider.get(), databaseProvider.get()) })
    imagesRepositoryProvider = DoubleCheck.provider(ProvidersFactory(appModule, imagesRepositoryImplProvider, 3) as Provider<ImageStore>)
    disablePushesProvider = ApplicationFactory(accountRepositoryProvider, 2) as Provider<UnsubscribeTopicContext>
    logoutProvider = AuthFactory(accountRepositoryProvider, imagesRepositoryProvider, disablePushesProvider,
        sendUserPropsProvider, 0) as Provider<LogoutUseCase>
    // Same inputs in the same order as getDocumentsStats(). Here the purchases check comes from
    // getUserPropsProvider.
    getDocumentsStatsProvider = MainFactory(getUserPropsProvider, invoicesRepositoryProvider, estimatesRepositoryProvider, 2) as Provider<SubscriptionGate>
    // Four more small views of the settings store; the settings view model below reads all of
    // them.
    getAccountSettingsProvider = ModuleFactory(accountRepositoryProvider, 2) as Provider<UserEmailProvider>
    getOnboardingStateProvider = StoreFactory(accountRepositoryProvider, 7) as Provider<AccountGate>
    observeAccountProvider = ApiUrlFactory(accountRepositoryProvider, 3) as Provider<HasLocalAccount>
    getSyncEnabledProvider = ApiUrlFactory(accountRepositoryProvider, 2) as Provider<SubscribeTopicContext>
    // Fourteen inputs, all fetched when the lambda runs. So each get() makes a new
    // SettingsViewModel with new reads of the unscoped providers.
    moreViewModelProvider = Provider {
      SettingsViewModel(contextProvider.get(), analyticsProvider.get(), accountRepositoryProvider.get(),
          formatAmountProvider.get(), getNumberFormatProvider.get(), themeManagerProvider.get(), logoutProvider.get(),
          sendUserPropsProvider.get(), getDocumentsStatsProvider.get(), getAccountSettingsProvider.get(),
          getOnboardingStateProvider.get(), observeAccountProvider.get(), getSyncEnabledProvider.get(), disablePushesProvider.get())
    }
    // The theme and amount list view model providers take the settings store as their only input.
    accountViewModelProvider = ApiUrlFactory(accountRepositoryProvider, 7) as Provider<ViewModel>
    amountSettingsViewModelProvider = StoreFactory(accountRepositoryProvider, 11) as Provider<ViewModel>
    // Settings holder for the currency format view model, which also takes the price formatter.
    getTaxSettingsProvider = DatabaseFactory(accountRepositoryProvider, 9) as Provider<app.account.AccountRepositoryHolder>
    taxSettingsViewModelProvider = RepositoryFactory(getTaxSettingsProvider, formatAmountProvider, 5) as Provider<ViewModel>
    // Locale labeler from the context. The templates view model, the number formatter below and
    // the report export store take it.
    getDeviceLocaleProvider = ApplicationFactory(contextProvider, 8) as Provider<PaymentTypeLabeler>
    getCountriesProvider = DatabaseFactory(contextProvider, 7) as Provider<Any>
    getSettingsProvider = ServiceFactory(settingsRepositoryProvider, 4) as Provider<PaymentOptionSaver>
    // The first input is a lambda that builds a new app.payment.EmptyPaymentOptionProvider on each
    // get().
    templatesViewModelProvider = ContextFactory(Provider { app.payment.EmptyPaymentOptionProvider() }, getDeviceLocaleProvider,
        getCountriesProvider, getSettingsProvider, analyticsProvider, 4) as Provider<ViewModel>
    onboardingViewModelProvider = ModuleFactory(analyticsProvider, 9) as Provider<ViewModel>
    // Feedback service built from appModule and Gson only, and scoped.
    configSourceProvider = DoubleCheck.provider(ProvidersFactory(appModule, gsonProvider, 2) as Provider<FeedbackService>)
    configViewModelProvider = MainFactory(configSourceProvider, accountRepositoryProvider, getAccountSettingsProvider, 14) as Provider<ViewModel>
    // The payment options loader, label holder and date formatter are the inputs of the payment
    // editor view model.
    getDocumentSettingsProvider = RepositoryFactory(contextProvider, settingsRepositoryProvider, 3) as Provider<PaymentOptionsLoader>
    numberFormatterProvider = ProviderFactory(getDeviceLocaleProvider, 5) as Provider<PaymentTypeLabelHolder>
    formatDateProvider = ServiceFactory(appModule) as Provider<DateFormatter>
    documentSettingsViewModelProvider = MainFactory(getDocumentSettingsProvider, numberFormatterProvider,
        formatDateProvider, 13) as Provider<ViewModel>
    // The signature uploader over the image store is, besides analytics, the only input of the
    // signature view model.
    getLogoProvider = ModuleFactory(imagesRepositoryProvider, 6) as Provider<SignatureUploader>
    galleryViewModelProvider = Provider { SignatureViewModel(getLogoProvider.get(), analyticsProvider.get()) }
    // The next six providers, plus the price and amount formatters, are the inputs of both PDF
    // fillers.
    pdfFontLoaderProvider = ServiceFactory(contextProvider, 5) as Provider<app.context.ContextHolder>
    getImagesProvider = ModuleFactory(imagesRepositoryProvider, 5) as Provider<LogoUriProvider>
    getSignatureProvider = ApplicationFactory(imagesRepositoryProvider, 6) as Provider<SignatureUriProvider>
    getPhotosProvider = ProviderFactory(imagesRepositoryProvider, 2) as Provider<PhotoUriProvider>
    formatUtcDateProvider = ModuleFactory(appModule) as Provider<UtcDateFormatter>
    pdfRendererProvider = ApplicationFactory(contextProvider, 5) as Provider<UriBitmapEncoder>
    // The invoice and estimate fillers take the same eleven inputs in the same order. They differ
    // only in the trailing 1 or 0 and in the field they are stored in.
    invoicePdfGeneratorProvider = ScreenProvider(contextProvider, pdfFontLoaderProvider, getImagesProvider,
        getSignatureProvider, getPhotosProvider, formatUtcDateProvider, JobFactory.InstanceHolder.INSTANCE as Provider<PercentFormatter>,
        pdfRendererProvider, formatAmountProvider, getNumberFormatProvider,
        GeneratorFactory.InstanceHolder.INSTANCE as Provider<app.invoice.document.AddressFormatter>, 1) as Provider<InvoiceTemplateFiller>
    // Builds a new PreviewViewModel per get(), each with what the filler provider returns at that
    // moment.
    invoicePreviewViewModelProvider = Provider { PreviewViewModel(contextProvider.get(), invoicePdfGeneratorProvider.get()) }
    estimatePdfGeneratorProvider = ScreenProvider(contextProvider, pdfFontLoaderProvider, getImagesProvider,
        getSignatureProvider, getPhotosProvider, formatUtcDateProvider, JobFactory.InstanceHolder.INSTANCE as Provider<PercentFormatter>,
        pdfRendererProvider, formatAmountProvider, getNumberFormatProvider,
        GeneratorFactory.InstanceHolder.INSTANCE as Provider<app.invoice.document.AddressFormatter>, 0) as Provider<PreviewFormatter>
    // The estimate preview mirrors the invoice preview, using the estimate filler.
    estimatePreviewViewModelProvider = Provider { app.ui.preview.EstimatePreviewViewModel(contextProvider.get(), estimatePdfGeneratorProvider.get()) }
    // The lambda inside builds a new GetCurrencyListUseCase per get().
    currencyViewModelProvider = ApplicationFactory(Provider { GetCurrencyListUseCase() }, 9) as Provider<ViewModel>
    getSubscriptionOfferProvider = StoreFactory(paywallRepositoryProvider, 9) as Provider<ConfigRepositoryHolderK>
    // Builds a new controller per get(), from the context and what the paywall offer provider
    // returns.
    subscriptionViewModelProvider = Provider { InAppUpdateController(contextProvider.get(), getSubscriptionOfferProvider.get()) }
    // Save and delete wrappers over the image store, which the recent files view model provider
    // combines.
    saveImageProvider = StoreFactory(imagesRepositoryProvider, 5) as Provider<ImagesRepositoryHolder>
    deleteImageProvider = DatabaseFactory(imagesRepositoryProvider, 6) as Provider<LogoFilesProvider>
    recentFilesViewModelProvider = RepositoryFactory(saveImageProvider, deleteImageProvider, 4) as Provider<ViewModel>
    // Stripe and account services from the shared Retrofit, each scoped.
    stripeApiProvider = DoubleCheck.provider(ApiServiceProvider(appModule, retrofitProvider, 7) as Provider<StripeService>)
    accountApiProvider = DoubleCheck.provider(ServiceProvider(appModule, retrofitProvider, 0) as Provider<AccountService>)
    fetchAccountInfoProvider = Provider { AccountAnalyticsTracker(analyticsProvider.get(), accountApiProvider.get()) }
    // The Stripe connection combines the Stripe service with the email and premium views of the
    // settings store.
    connectStripeProvider = MainFactory(stripeApiProvider, getUserEmailProvider, getPremiumStatusProvider, 5) as Provider<StripeRepository>
    stripeConnectViewModelProvider = MainFactory(analyticsProvider, getUserEmailProvider, connectStripeProvider, 15) as Provider<ViewModel>
    // Untyped status provider over the Stripe service, an input of the Stripe setup view model.
    getStripeStatusProvider = ApiUrlFactory(stripeApiProvider, 6) as Provider<Any>
    getStripeAccountProvider = ApplicationFactory(accountRepositoryProvider, 3) as Provider<StripeConfiguredCheck>
    // Each get() builds a new scheduler from the context and a new Stripe account check.
    notificationSchedulerProvider = Provider { StripeReminderScheduler(contextProvider.get(), getStripeAccountProvider.get()) }
    stripeSetupViewModelProvider = AuthFactory(analyticsProvider, getStripeStatusProvider, connectStripeProvider,
        notificationSchedulerProvider, 2) as Provider<ViewModel>
    // The builder is sized for exactly 28 entries, one per put that follows. Adding or removing a
    // view model means changing this count with it. So a provider put under the wrong class key is
    // not caught by the compiler and only fails when the created object is used as that class.
    val viewModels = MapProviderFactory.builder<Class<out ViewModel>, ViewModel>(28)
    // Keys are the classes a caller asks the factory for. The provider decides what object comes
    // back, and field names such as launchViewModelProvider do not match their keys.
    viewModels.put(app.splash.SplashViewModel::class.java, launchViewModelProvider)
    viewModels.put(BillingController::class.java, billingViewModelProvider)
    // View models with no-argument constructors get a lambda that builds a new instance on each
    // get(). Seven of the 28 entries are built this way.
    viewModels.put(EditDiscountViewModel::class.java, Provider<ViewModel> { EditDiscountViewModel() })
    viewModels.put(DueViewModel::class.java, Provider<ViewModel> { DueViewModel() })
    viewModels.put(paymenttypes.EditOptionTypesViewModel::class.java,
        Provider<ViewModel> { paymenttypes.EditOptionTypesViewModel() })
    // The ShippingEditViewModel key is served by amountViewModelProvider, which wraps the price
    // formatter.
    viewModels.put(ShippingEditViewModel::class.java, amountViewModelProvider)
    viewModels.put(ItemsViewModel::class.java, itemsViewModelProvider)
    viewModels.put(ClientsListViewModel::class.java, clientsViewModelProvider)
    viewModels.put(SettingsViewModel::class.java, moreViewModelProvider)
    viewModels.put(theme.ThemeViewModel::class.java, accountViewModelProvider)
    viewModels.put(amountlist.AmountsViewModel::class.java, amountSettingsViewModelProvider)
    viewModels.put(currencyformat.CurrencyFormatViewModel::class.java, taxSettingsViewModelProvider)
    viewModels.put(PeriodFilterViewModel::class.java, Provider<ViewModel> { PeriodFilterViewModel() })
    viewModels.put(PaymentOptionViewModel::class.java, templatesViewModelProvider)
    viewModels.put(EditNumberViewModel::class.java, Provider<ViewModel> { EditNumberViewModel() })
    viewModels.put(RateUsViewModel::class.java, onboardingViewModelProvider)
    viewModels.put(FeedbackViewModel::class.java, configViewModelProvider)
    viewModels.put(PaymentEditorViewModel::class.java, documentSettingsViewModelProvider)
    viewModels.put(SignatureViewModel::class.java, galleryViewModelProvider)
    viewModels.put(AlreNexViewModel::class.java, Provider<ViewModel> { AlreNexViewModel() })
    // The invoice and estimate preview keys each map to their own lambda backed by a filler.
    viewModels.put(PreviewViewModel::class.java, invoicePreviewViewModelProvider)
    viewModels.put(app.ui.preview.EstimatePreviewViewModel::class.java, estimatePreviewViewModelProvider)
    viewModels.put(CurrencyListViewModel::class.java, currencyViewModelProvider)
    viewModels.put(InAppUpdateController::class.java, subscriptionViewModelProvider)
    viewModels.put(NotificationViewModel::class.java, Provider<ViewModel> { NotificationViewModel() })
    viewModels.put(RecentFilesViewModel::class.java, recentFilesViewModelProvider)
    viewModels.put(StripeConnectViewModel::class.java, stripeConnectViewModelProvider)
    viewModels.put(StripeOnboardingViewModel::class.java, stripeSetupViewModelProvider)
    // The map is built once and given to a single scoped ViewModelFactory. Every activity,
    // fragment, dialog, worker and service injected below therefore shares one factory and one set
    // of view model providers. A view model class left out of this map has no provider in it.
    // The view models that take the application get their fields through the inject methods
    // further down instead.
    viewModelMapProvider = viewModels.build()
    // The factory is scoped around the map, so the set of entries is fixed once init ends.
    viewModelFactoryProvider = DoubleCheck.provider(StoreFactory(viewModelMapProvider, 2) as Provider<ViewModelFactory>)
    // Badge create and delete wrappers over the badge store; the first also feeds a startup task.
    saveSyncTimeProvider = DatabaseFactory(syncStateRepositoryProvider, 3) as Provider<CreateBadge>
    getSyncTimeProvider = ApplicationFactory(syncStateRepositoryProvider, 4) as Provider<DeleteBadge>
    // Pending-change inputs: both document stores and both badge wrappers.
    hasPendingChangesProvider = AuthFactory(invoicesRepositoryProvider, estimatesRepositoryProvider, saveSyncTimeProvider,
        getSyncTimeProvider, 1) as Provider<SyncDependencies>
    // The sync status holder is scoped. MainActivity, AuthViewModel, both list fragments and
    // uploadData() all receive the same instance.
    syncSchedulerProvider = DoubleCheck.provider(MainFactory(contextProvider, hasPendingChangesProvider,
        observeAccountProvider, 6) as Provider<SyncStatusProvider>)
    // Unlike the other repository impls, this provider is not scoped. Only the DateSettings binding
    // on the next line is, so the impl is built once through that binding. Any direct get() on
    // localAppRepositoryImplProvider elsewhere would build another impl.
    localAppRepositoryImplProvider = ModuleFactory(contextProvider, 0) as Provider<DateSettings>
    // The sign-in view model reads this scoped DateSettings for the code request and the last-auth
    // check.
    localAppRepositoryProvider = DoubleCheck.provider(RepositoryProvider(appModule, localAppRepositoryImplProvider, 5) as Provider<DateSettings>)
    // Review manager, scoped through appModule; every BaseFragment receives it.
    reviewManagerProvider = DoubleCheck.provider(RepositoryProvider(appModule, contextProvider, 7) as Provider<ReviewManager>)
    // Contacts reader, scoped and built from the context.
    contactsReaderProvider = DoubleCheck.provider(ServiceFactory(contextProvider, 1) as Provider<ContactsLookup>)
    // Scoped sync services for company, clients, items, invoices, estimates, file uploads and
    // sharing, all from the one Retrofit.
    companyApiProvider = DoubleCheck.provider(ApiServiceProvider(appModule, retrofitProvider, 1) as Provider<CompanySyncService>)
    // Company store over the database, with its appModule binding on the next line.
    companyRepositoryImplProvider = DoubleCheck.provider(ApplicationFactory(databaseProvider, 0) as Provider<CompanyRepository>)
    companyRepositoryProvider = DoubleCheck.provider(ServiceProvider(appModule, companyRepositoryImplProvider, 1) as Provider<CompanyRepository>)
    clientsApiProvider = DoubleCheck.provider(RepositoryProvider(appModule, retrofitProvider, 1) as Provider<ClientSyncService>)
    itemsApiProvider = DoubleCheck.provider(ProvidersFactory(appModule, retrofitProvider, 4) as Provider<ItemSyncService>)
    invoicesApiProvider = DoubleCheck.provider(ServiceProvider(appModule, retrofitProvider, 4) as Provider<InvoiceSyncService>)
    estimatesApiProvider = DoubleCheck.provider(ApiServiceProvider(appModule, retrofitProvider, 2) as Provider<EstimateSyncService>)
    imagesApiProvider = DoubleCheck.provider(RepositoryProvider(appModule, retrofitProvider, 3) as Provider<FileUploadService>)
    linksApiProvider = DoubleCheck.provider(ServiceProvider(appModule, retrofitProvider, 7) as Provider<ShareService>)
    // Currency report store, built from the context, locale labeler, price formatter, UTC
    // formatter and database.
    reportExportRepositoryImplProvider = DoubleCheck.provider(ContextFactory(contextProvider, getDeviceLocaleProvider,
        formatAmountProvider, formatUtcDateProvider, databaseProvider, 1) as Provider<Any>)
    reportExportRepositoryProvider = DoubleCheck.provider(ApiServiceProvider(appModule, reportExportRepositoryImplProvider, 6) as Provider<app.repository.CurrencyReports>)
    // Filtered report store, built from the price formatter, UTC formatter and database.
    reportRepositoryImplProvider = DoubleCheck.provider(MainFactory(formatAmountProvider, formatUtcDateProvider,
        databaseProvider, 0) as Provider<Any>)
    reportRepositoryProvider = DoubleCheck.provider(ProvidersFactory(appModule, reportRepositoryImplProvider, 6) as Provider<app.repository.FilteredReports>)
    // CSV exporter over the context, exposed through appModule on the next line.
    uriWriterProvider = DoubleCheck.provider(DatabaseFactory(contextProvider, 2) as Provider<CsvExporter>)
    uriExportProvider = DoubleCheck.provider(ProvidersFactory(appModule, uriWriterProvider, 1) as Provider<CsvExporter>)
    // File namer and report context feed a ReportTitleBuilder, which both the HTML and Sheets
    // exporters take.
    exportFileNamerProvider = ServiceFactory(contextProvider, 3) as Provider<export.ContextHolder>
    reportPdfBuilderProvider = ServiceFactory(contextProvider, 6) as Provider<ReportContext>
    reportCsvBuilderProvider = ApiUrlFactory(reportPdfBuilderProvider, 5) as Provider<ReportTitleBuilder>
    // Scoped HTML exporter, built from the file namer and the title builder.
    reportFileExporterProvider = DoubleCheck.provider(Provider {
      HtmlReportExporter(exportFileNamerProvider.get(), reportCsvBuilderProvider.get())
    })
    fileExportProvider = DoubleCheck.provider(RepositoryProvider(appModule, reportFileExporterProvider, 6) as Provider<HtmlReportExporter>)
    // Scoped Sheets exporter, built from the context and the title builder.
    driveUploaderProvider = DoubleCheck.provider(Provider { GoogleSheetsExporter(contextProvider.get(), reportCsvBuilderProvider.get()) })
    driveExportProvider = DoubleCheck.provider(ServiceProvider(appModule, driveUploaderProvider, 3) as Provider<GoogleSheetsExporter>)
    // The sign-in service is built from the base URL and Gson only. It is not given
    // retrofitProvider or okHttpClientProvider, so it does not receive the shared client or its
    // authenticator from this graph.
    authApiProvider = DoubleCheck.provider(RetrofitProvider(appModule, baseUrlProvider, gsonProvider, 0) as Provider<AuthService>)
    // Time tracker store over the database.
    searchRepositoryImplProvider = DoubleCheck.provider(ApiUrlFactory(databaseProvider, 1) as Provider<TimeTrackerRepository>)
    searchRepositoryProvider = DoubleCheck.provider(RepositoryProvider(appModule, searchRepositoryImplProvider, 8) as Provider<TimeTrackerRepository>)
    // Each download step pairs a sync service, the settings store and a local saver provider.
    getCompanyProvider = DatabaseFactory(companyRepositoryProvider, 5) as Provider<SaveCompanyUseCase>
    downloadCompanyProvider = MainFactory(companyApiProvider, accountRepositoryProvider, getCompanyProvider, 8) as Provider<CompanySync>
    downloadSettingsProvider = MainFactory(settingsApiProvider, accountRepositoryProvider, getSettingsProvider, 12) as Provider<PaymentOptionSync>
    storeClientsProvider = ProviderFactory(clientsRepositoryProvider, 1) as Provider<ClientFlowProvider>
    downloadClientsProvider = MainFactory(clientsApiProvider, accountRepositoryProvider, storeClientsProvider, 7) as Provider<ClientSync>
    saveItemProvider = StoreFactory(itemsRepositoryProvider, 8) as Provider<ItemsRepositoryProvider>
    downloadItemsProvider = MainFactory(itemsApiProvider, accountRepositoryProvider, saveItemProvider, 11) as Provider<ItemSync>
    // Lambda savers: each get() builds a saver with a new AnalyticsReporter.
    storeInvoicesProvider = Provider { InvoiceSaver(invoicesRepositoryProvider.get(), sendUserPropsProvider.get()) }
    downloadInvoicesProvider = MainFactory(invoicesApiProvider, accountRepositoryProvider, storeInvoicesProvider, 10) as Provider<InvoiceSync>
    storeEstimatesProvider = Provider { EstimateSaver(estimatesRepositoryProvider.get(), sendUserPropsProvider.get()) }
    downloadEstimatesProvider = MainFactory(estimatesApiProvider, accountRepositoryProvider, storeEstimatesProvider, 9) as Provider<EstimateSync>
    // Here the download feeds only the startup chain: downloadTask, then startupRunner, then
    // startupTasks. The FullSyncUseCase inside fullSync() is built separately from the same parts
    // in the same order. Both end with getAuthState.
    downloadAllProvider = Provider {
      FullSyncUseCase(downloadCompanyProvider.get(), downloadSettingsProvider.get(), downloadClientsProvider.get(),
          downloadItemsProvider.get(), downloadInvoicesProvider.get(), downloadEstimatesProvider.get(), getAuthStateProvider.get())
    }
    // The download task wraps the full download together with analytics.
    downloadTaskProvider = Provider { UpdateActionClearLocalData(analyticsProvider.get(), downloadAllProvider.get()) }
    // The other three tasks are the analytics event, then badges and pushes from the badge creator
    // and topic subscription, then client ids from the context and database.
    analyticsTaskProvider = ModuleFactory(analyticsProvider, 10) as Provider<UpdateActionAnalyticsEvent>
    syncTimeTaskProvider = MainFactory(analyticsProvider, saveSyncTimeProvider, getSyncEnabledProvider, 16) as Provider<UpdateActionBadgesAndPushes>
    cleanupTaskProvider = MainFactory(analyticsProvider, contextProvider, databaseProvider, 17) as Provider<UpdateActionFixClientsIds>
    // The runner is scoped, while its four task providers are not. The tasks are passed in this
    // order: download, analytics, badges and pushes, client ids.
    startupRunnerProvider = DoubleCheck.provider(AuthFactory(downloadTaskProvider, analyticsTaskProvider,
        syncTimeTaskProvider, cleanupTaskProvider, 4) as Provider<UpdateActions>)
    // Scoped, so the runner and the context are read once and every MainViewModel receives the
    // same UpdateHandler.
    startupTasksProvider = DoubleCheck.provider(Provider { UpdateHandler(startupRunnerProvider.get(), contextProvider.get()) })
  }

  /**
   * The paywall fragments read their SKUs from the one RemoteConfigPrefs. The first-soft, holiday,
   * sale and push screens add their own config on top.
   */
  override fun injectFirstSoftPaywallFragment(fragment: FirstSoftPaywallFragment) {
    injectBaseFragmentFields(fragment)
    // The SKU reader wraps the paywall preferences and the shown-flag writer wraps the settings
    // store. Both are new for each fragment.
    fragment.getFirstPaywallSku = domain.GetFirstPaywallSku(paywallRepositoryProvider.get())
    fragment.setFirstPaywallShown = settings.SetFirstPaywallShown(accountRepositoryProvider.get())
  }

  /**
   * Base fields, plus a photos adapter over a new PhotoUriProvider.
   */
  override fun injectPhotosFragment(fragment: PhotosFragment) {
    injectBaseFragmentFields(fragment)
    fragment.photosAdapter = PhotosAdapter(getPhotos(), contextProvider.get())
  }

  override fun injectChristmasSecondPaywallFragment(fragment: ChristmasSecondPaywallFragment) {
    injectBaseFragmentFields(fragment)
    // ChristmasDateSource() here and in the base fields is new per fragment. It carries the same
    // end date as the one offerContainer() holds.
    fragment.getChristmasEndDay = ChristmasDateSource()
    // The first Christmas fragment builds the same ConfigSyncHolder over the paywall preferences.
    fragment.getChristmasSku = ConfigSyncHolder(paywallRepositoryProvider.get())
  }

  /**
   * The main fragment needs only the shared base fields.
   */
  override fun injectMainFragment(fragment: MainFragment) {
    injectBaseFragmentFields(fragment)
  }

  override fun injectPreBlackFridayPaywallFragment(fragment: PreBlackFridayPaywallFragment) {
    injectBaseFragmentFields(fragment)
    // Only the SKU reader is added to the base fields.
    fragment.getBlackFridaySku = domain.GetBlackFridaySku(paywallRepositoryProvider.get())
  }

  /**
   * Only the base fields.
   */
  override fun injectPaymentOptionsFragment(fragment: PaymentOptionsFragment) {
    injectBaseFragmentFields(fragment)
  }

  override fun injectEditDocumentClientFragment(fragment: EditDocumentClientFragment) {
    injectBaseFragmentFields(fragment)
    // A new client search adapter per fragment, from clientSearchAdapter().
    fragment.autocompleteAdapter = clientSearchAdapter()
  }

  override fun injectInvoiceFragment(fragment: InvoiceFragment) {
    injectBaseFragmentFields(fragment)
    // A new document items adapter per fragment, the same helper the estimate fragment uses.
    fragment.documentItemsAdapter = documentPreview()
  }

  /**
   * reportFormatter() is called once per report use case. Payments, by client, by item and the
   * journal therefore each hold their own formatter. The journal is the only one given both report
   * repositories. The three export paths use the scoped URI, file and Drive exporters.
   */
  override fun injectReportHelper(viewModel: ReportViewModel) {
    viewModel.context = contextProvider.get()
    // CurrencySelectionViewModel builds this same use case over the invoice store.
    viewModel.currencies = CurrencyListUseCase(invoicesRepositoryProvider.get())
    // CurrencyProvider with 2, like every displayPreference() caller.
    viewModel.currencyProvider = displayPreference()
    viewModel.paymentsReport = PaymentsReportUseCase(reportFormatter(), reportExportRepositoryProvider.get())
    viewModel.salesByClientReport = SalesReportUseCase(reportFormatter(), reportRepositoryProvider.get())
    viewModel.salesByItemReport = FilteredSalesReportUseCase(reportFormatter(), reportRepositoryProvider.get())
    viewModel.reportForExport = JournalReportUseCase(reportFormatter(), reportRepositoryProvider.get(),
        reportExportRepositoryProvider.get())
    // Field names and exporters do not line up: reportStore gets the CSV export, clientStore the
    // HTML export and itemStore the Sheets export.
    viewModel.reportStore = UriExportHolder(uriExportProvider.get())
    viewModel.clientStore = StringExportHolder(fileExportProvider.get())
    viewModel.itemStore = CredentialExportHolder(driveExportProvider.get())
    // A new ReportTitleBuilder over a new ReportContext, separate from the builder behind the
    // scoped HTML and Sheets exporters.
    viewModel.reportsRepository = ReportTitleBuilder(ReportContext(contextProvider.get()))
    // The report view model and ReportFragment both format with the account's currency.
    viewModel.priceFormatter = MoneyFormatter(accountRepositoryProvider.get())
    // PercentFormatter takes no inputs and is new for each view model.
    viewModel.percentageFormatter = PercentFormatter()
    viewModel.analyticsCore = analyticsProvider.get()
  }

  override fun injectMainActivity(activity: MainActivity) {
    // The activity shares the scoped factory and the sync status holder with the fragments.
    activity.viewModelFactory = viewModelFactoryProvider.get()
    activity.appConstantsStorage = syncSchedulerProvider.get()
    // Install referrer dependencies are new for each activity: the context, the settings store and
    // analytics.
    activity.installReferrer = InstallReferrerDeps(contextProvider.get(), accountRepositoryProvider.get(), analyticsProvider.get())
  }

  override fun injectCurrencyListFragment(fragment: CurrencyListFragment) {
    // The currency adapter takes the context, displayPreference() and a PeriodFilterHolder with 1.
    injectBaseFragmentFields(fragment)
    fragment.currencyListAdapter = CurrencyListAdapter(contextProvider.get(), displayPreference(),
        PeriodFilterHolder(accountRepositoryProvider.get(), 1))
  }

  override fun injectSelectAmountDialog(dialog: SelectAmountDialog) {
    // No base fields here. The adapter gets getNumberFormat() and getCurrencySettings(), and these
    // two calls build separate AmountFormatProvider objects over the same settings.
    dialog.amountsAdapter = amountlist.AmountsAdapter(getNumberFormat(), getCurrencySettings())
  }

  override fun injectNotificationActionReceiver(receiver: NotificationActionReceiver) {
    // The canceller is built directly from the context, not taken from notificationHelperProvider.
    receiver.cancelNotifyStripeReminder = StripeReminderCanceller(contextProvider.get())
    // notificationScheduler() gives this receiver a scheduler of its own.
    receiver.scheduleNotifyStripeReminder = notificationScheduler()
    receiver.analyticsCore = analyticsProvider.get()
    // receiverComponent is the settings store itself.
    receiver.receiverComponent = accountRepositoryProvider.get()
  }

  override fun injectNotifyStripeWorker(worker: NotifyStripeWorker) {
    // Groups context, a fresh StripeConfiguredCheck and analytics into one holder. The scheduler
    // set next carries its own separate check.
    worker.notifyStripeReminder = NotifyStripeHolder(contextProvider.get(), StripeConfiguredCheck(accountRepositoryProvider.get()),
        analyticsProvider.get())
    worker.scheduleNotifyStripeReminder = notificationScheduler()
  }

  /**
   * Base fields, plus a new client search adapter, as in EditDocumentClientFragment.
   */
  override fun injectEditClientFragment(fragment: EditClientFragment) {
    injectBaseFragmentFields(fragment)
    fragment.autocompleteAdapter = clientSearchAdapter()
  }

  override fun injectEditItemFragment(fragment: EditItemFragment) {
    injectBaseFragmentFields(fragment)
    // Three formatting objects: an amount format, then formatAmount() twice. So the price field
    // and the autocomplete adapter hold different PriceFormatter objects.
    fragment.getCurrentAmountFormat = getCurrencySettings()
    fragment.formatPrice = formatAmount()
    fragment.itemsAutocompleteAdapter = ItemsAutocompleteAdapter(formatAmount())
  }

  /**
   * Workers get no base fields. This one takes the scoped image store, database and upload
   * service, plus a new auth checker.
   */
  override fun injectUploadImageWorker(worker: UploadImageWorker) {
    worker.imagesRepository = imagesRepositoryProvider.get()
    worker.checkAuthorization = getAuthState()
    worker.database = databaseProvider.get()
    worker.fileUploadService = imagesApiProvider.get()
  }

  override fun injectBlackFridayPaywallFragment(fragment: BlackFridayPaywallFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getBlackFridaySku = ConfigStringLoader(paywallRepositoryProvider.get())
    // offerReference() and offerDelegate() build CyberMondayDeadline(2) the same way.
    fragment.getBlackFridayEndDay = CyberMondayDeadline(2)
  }

  override fun injectAuthController(viewModel: AuthViewModel) {
    // The sign-in view model gets the context, the sign-in bundle, the code request pieces and the
    // shared sync status holder.
    viewModel.ctx = contextProvider.get()
    // Google, Facebook and the code confirmation each get their own accountAssociation(). That
    // means each has its own account loader over the scoped AccountService. All three use the one
    // scoped AuthService.
    viewModel.signIn = AuthDependencies(analyticsProvider.get(),
        GoogleAuth(authApiProvider.get(), accountAssociation()),
        FbAuth(authApiProvider.get(), accountAssociation()),
        ConfirmCode(authApiProvider.get(), accountRepositoryProvider.get(), accountAssociation()),
        fullSync(), getAuthState(), localAppRepositoryProvider.get(), accountRepositoryProvider.get(), sendUserProps())
    // The code request check and the code request itself both read the scoped DateSettings.
    viewModel.isConfirmationCodeRequested = LastAuthTimeSource(localAppRepositoryProvider.get())
    // AccountLogin takes the sign-in service, the settings store, DateSettings and the context.
    viewModel.requestConfirmationCode = AccountLogin(authApiProvider.get(), accountRepositoryProvider.get(),
        localAppRepositoryProvider.get(), contextProvider.get())
    viewModel.analyticsCore = analyticsProvider.get()
    // Error messages are resolved from the context; the invoice and estimate editors build the
    // same resolver.
    viewModel.errorHandler = contextBinding()
    viewModel.syncScheduler = syncSchedulerProvider.get()
  }

  /**
   * Fills a DocumentItemEditorViewModel. It gets an item search and a StreamEncoder over the items
   * store, and a DocumentItemCalculator with 2, the argument every calculator in this file
   * receives.
   */
  override fun injectPaywallConfig(viewModel: DocumentItemEditorViewModel) {
    viewModel.taxCalculatorHolder = ItemSearchService(itemsRepositoryProvider.get())
    viewModel.reCalculateDocumentItemAmounts = DocumentItemCalculator(2)
    viewModel.discountCalculatorHolder = StreamEncoder(itemsRepositoryProvider.get())
    viewModel.analyticsCore = analyticsProvider.get()
  }

  /**
   * Five holders, each new and each over the same paywall preferences.
   */
  override fun injectPaywallFragment(fragment: PaywallFragment) {
    injectBaseFragmentFields(fragment)
    fragment.skuDetailsHolder = ConfigFlagHolder(paywallRepositoryProvider.get())
    fragment.priceFormatter = ConfigActivationHolder(paywallRepositoryProvider.get())
    fragment.skuListAdapter = RemoteConfigRefreshHolder(paywallRepositoryProvider.get())
    fragment.purchaseTracker = RemoteConfigSyncHolder(paywallRepositoryProvider.get())
    fragment.getDefaultAnnualSku = ConfigStatusLoader(paywallRepositoryProvider.get())
  }

  /**
   * No base fragment fields are set; the activity shares the scoped factory.
   */
  override fun injectSignatureActivity(activity: SignatureActivity) {
    // Built directly rather than through themeManagerProvider. The input is the same single
    // AppSettings.
    activity.getNightMode = AccountTypeResolver(accountRepositoryProvider.get())
    activity.analyticsCore = analyticsProvider.get()
    activity.viewModelFactory = viewModelFactoryProvider.get()
  }

  override fun injectChristmasFirstPaywallFragment(fragment: ChristmasFirstPaywallFragment) {
    injectBaseFragmentFields(fragment)
    // Only the SKU holder is added to the base fields.
    fragment.getChristmasSku = ConfigSyncHolder(paywallRepositoryProvider.get())
  }

  override fun injectSessionViewModel(viewModel: SessionViewModel) {
    // Both fields wrap the settings store and are new for each injection.
    viewModel.isUserAuthorized = HasLocalAccount(accountRepositoryProvider.get())
    viewModel.getCurrentEmail = getAccountSettings()
  }

  override fun injectCurrencySelectionViewModel(viewModel: CurrencySelectionViewModel) {
    // The same pair of reads as the report view model's currencyProvider and currencies.
    viewModel.getCurrency = displayPreference()
    viewModel.getCurrencies = CurrencyListUseCase(invoicesRepositoryProvider.get())
  }

  /**
   * Builds a new invoice the way the editor and the time tracker do: company, next number, payment
   * options and their instructions, from the settings.
   */
  fun createInvoice(): app.invoice.document.NewInvoiceFactory {
    // New use cases on each call, over the scoped company, invoice and payment option stores. The
    // arguments end with the formatter, then the settings; the estimate builder ends with the
    // settings, then the formatter.
    return app.invoice.document.NewInvoiceFactory(app.domain.GetCompanyUseCase(companyRepositoryProvider.get()),
        app.numbering.GetNextInvoiceNumberSingle(invoicesRepositoryProvider.get()),
        app.paymentoption.GetAllPaymentOptionsSingleUseCaseUseCase(settingsRepositoryProvider.get()),
        PaymentOptionsFormatter(contextProvider.get()), accountRepositoryProvider.get())
  }

  override fun injectEstimatesFragment(fragment: EstimatesFragment) {
    injectBaseFragmentFields(fragment)
    // The price formatter and the UTC formatter are new for each fragment.
    fragment.formatPrice = formatAmount()
    // Each call to the static module method returns a separate UTC date formatter. The fragment
    // field and any other call sites do not share one.
    fragment.formatUTCDate = ModuleFactory.createSettings(appModule)
    // SyncOperations here wraps the context. Other call sites wrap the invoice, estimate, image or
    // settings store, or a FixedDateProvider, so each is a separate object.
    fragment.syncErrorHandler = SyncOperations(contextProvider.get())
    fragment.appConstantsStorage = syncSchedulerProvider.get()
  }

  override fun injectMessagingService(service: MessagingService) {
    // The service needs only the scoped view model factory.
    service.viewModelFactory = viewModelFactoryProvider.get()
  }

  override fun injectSplashFragment(fragment: SplashFragment) {
    injectBaseFragmentFields(fragment)
    // The splash fragment sets factory as well as the base viewModelFactory, and both hold the one
    // scoped factory.
    fragment.factory = viewModelFactoryProvider.get()
  }

  override fun injectTimeTrackerViewModel(viewModel: app.timetracker.TimeTrackerViewModel) {
    // Time tracker screen; every tracker read, save and delete wraps the scoped time tracker
    // store.
    viewModel.ctx = contextProvider.get()
    viewModel.analyticsCore = analyticsProvider.get()
    viewModel.getTimeTracker = RepositoryHolder(searchRepositoryProvider.get())
    viewModel.formatPrice = formatAmount()
    viewModel.saveTimeTracker = TimeTrackerSaver(searchRepositoryProvider.get())
    viewModel.deleteTimeTracker = DeleteTimeTrackerUseCase(searchRepositoryProvider.get())
    // The document limit gate and the invoice-from-tracker builder are rebuilt for each view
    // model.
    viewModel.canCreateInvoiceUseCase = getDocumentsStats()
    viewModel.saveInvoiceByTracker = saveInvoice()
    viewModel.getTotalTrackedTime = TrackerDurationCalculator()
    // appSettings gets a StreamEncoder over a new duration calculator.
    viewModel.appSettings = StreamEncoder(TrackerDurationCalculator())
  }

  /**
   * Assigns nothing.
   */
  override fun injectFullScreenDialog(dialog: FullScreenDialog) {
  }

  override fun injectEstimateFragment(fragment: EstimateFragment) {
    injectBaseFragmentFields(fragment)
    // The same adapter helper as the invoice fragment.
    fragment.documentItemsAdapter = documentPreview()
  }

  override fun injectEditDocumentItemFragment(fragment: EditDocumentItemFragment) {
    // The same three formatting objects as the edit item fragment.
    injectBaseFragmentFields(fragment)
    fragment.getCurrentAmountFormat = getCurrencySettings()
    fragment.formatPrice = formatAmount()
    fragment.itemsAutocompleteAdapter = ItemsAutocompleteAdapter(formatAmount())
  }

  override fun injectInvoicesFragment(fragment: InvoicesFragment) {
    injectBaseFragmentFields(fragment)
    fragment.formatPrice = formatAmount()
    fragment.formatUTCDate = ModuleFactory.createSettings(appModule)
    fragment.syncErrorHandler = SyncOperations(contextProvider.get())
    fragment.appConstantsStorage = syncSchedulerProvider.get()
  }

  override fun injectBaseFragment(fragment: BaseFragment) {
    // Only the shared base fields.
    injectBaseFragmentFields(fragment)
  }

  /**
   * Composes an invoice from a time tracker: the invoice creator, a saver that sends user props,
   * the tracker's delete and duration, and the amounts calculator.
   */
  fun saveInvoice(): TimeTrackerInvoiceCreator {
    // The arguments are the new-invoice builder, a saver with its own props sender, a tracker
    // delete, a duration calculator and the amounts calculator with 2.
    return TimeTrackerInvoiceCreator(createInvoice(), storeInvoices(), DeleteTimeTrackerUseCase(searchRepositoryProvider.get()),
        TrackerDurationCalculator(), ReCalculateDocumentAmounts(DocumentItemCalculator(2)))
  }

  override fun injectPaymentOptionsViewModel(viewModel: PaymentOptionsViewModel) {
    viewModel.ctx = contextProvider.get()
    viewModel.analyticsCore = analyticsProvider.get()
    // Payment options loader over the context and the payment option store.
    viewModel.getPaymentOptions = getDocumentSettings()
    // The replacer writes to the same scoped payment option store.
    viewModel.savePaymentOptions = app.payment.PaymentOptionsReplacer(settingsRepositoryProvider.get())
    viewModel.getStripeIntegrationState = getPaymentMethods()
    // settingsRepository receives an auth checker over the settings store.
    viewModel.settingsRepository = getAuthState()
    viewModel.paymentOptionRepository = PaymentOptionsFormatter(contextProvider.get())
    // A new DeleteBadge over the badge store, separate from the one getSyncTimeProvider yields.
    viewModel.removeBadgesForSubMenu = DeleteBadge(syncStateRepositoryProvider.get())
  }

  override fun injectInvoiceTimeTrackerViewModel(viewModel: app.invoice.list.TimeTrackerViewModel) {
    viewModel.ctx = contextProvider.get()
    // Paid, unpaid and all each get their own paging config and filter. The three share only the
    // invoices repository.
    viewModel.trackerRepository = InvoicePagingProvider(invoicesRepositoryProvider.get(), GetPagingConfig(), invoiceFilter())
    viewModel.invoiceRepository = InvoicePagingDependencies(invoicesRepositoryProvider.get(), GetPagingConfig(), invoiceFilter())
    // Built inline, with the same filter that invoiceFilter() returns.
    viewModel.dataSource = InvoicesPagingUseCase(invoicesRepositoryProvider.get(), GetPagingConfig(),
        app.invoice.document.InvoicePagingFilter(app.filter.PaidStatusFilter()))
    // The invoice list passes 1 to each account-backed holder. The estimate list passes 0, and the
    // shared displayPreference() passes 2.
    viewModel.getInvoicesPeriodFilter = AccountSettingsHolder(accountRepositoryProvider.get(), 1)
    viewModel.getInvoicesStatusFilter = CurrencyProvider(accountRepositoryProvider.get(), 1)
    // Three more wrappers over the settings store, each new for each injection.
    viewModel.settings = SyncOperations(accountRepositoryProvider.get())
    viewModel.preferences = CacheHolder(accountRepositoryProvider.get())
    viewModel.setInvoicesStatusFilter = MoneyFormatter(accountRepositoryProvider.get())
    // The tracker reads and saves wrap the time tracker store; the duration calculators take no
    // input.
    viewModel.getTimeTrackerRx = StorageHelper(searchRepositoryProvider.get())
    viewModel.getTotalTrackedTime = TrackerDurationCalculator()
    viewModel.canCreateInvoiceUseCase = getDocumentsStats()
    viewModel.saveInvoiceByTracker = saveInvoice()
    viewModel.invoiceHelper = TimeTrackerSaver(searchRepositoryProvider.get())
    viewModel.navigator = StreamEncoder(TrackerDurationCalculator())
    viewModel.analyticsCore = analyticsProvider.get()
    // A whole new sync tree, from fullSync().
    viewModel.fullSync = fullSync()
  }

  override fun injectItemsListFragment(fragment: ItemsListFragment) {
    injectBaseFragmentFields(fragment)
    // The items adapter gets its own price formatter.
    fragment.itemsListAdapter = ItemsAdapter(formatAmount())
  }

  override fun injectFreeTrialPushWorker(worker: FreeTrialPushWorker) {
    // The worker is given the paywall preferences themselves, not a wrapper.
    worker.injector = paywallRepositoryProvider.get()
  }

  override fun injectDocumentCompanyViewModel(viewModel: DocumentCompanyViewModel) {
    // DocumentRepository takes no inputs, and the logo pieces all wrap the image store.
    viewModel.documentRepository = app.company.editor.DocumentRepository()
    viewModel.saveLogo = app.company.editor.LogoSaver(imagesRepositoryProvider.get())
    viewModel.getLogoUri = getImages()
    viewModel.getRecentLogos = LogoFilesProvider(imagesRepositoryProvider.get())
    viewModel.analyticsCore = analyticsProvider.get()
  }

  override fun injectSyncDataWorker(worker: SyncDataWorker) {
    // The worker gets a new sync tree and the scoped view model factory.
    worker.fullSync = fullSync()
    worker.dataSyncFactory = viewModelFactoryProvider.get()
  }

  override fun injectEditClientViewModel(viewModel: EditClientViewModel) {
    viewModel.analyticsCore = analyticsProvider.get()
    // Drafted invoices and estimates take the client's new details through their own sync
    // operations.
    viewModel.saveClient = storeClients()
    // InvoicesRepositoryHolder2 wraps the invoice store.
    viewModel.clientRepository = InvoicesRepositoryHolder2(invoicesRepositoryProvider.get())
    viewModel.updateClientForDraftedInvoices = SyncOperations(invoicesRepositoryProvider.get())
    viewModel.clientSyncUpdater = SyncOperations(estimatesRepositoryProvider.get())
  }

  override fun injectCompanyDetailsViewModel(viewModel: CompanyDetailsViewModel) {
    viewModel.ctx = contextProvider.get()
    // getCompany and updateCompanyUseCase are two separate GetCompanyUseCase objects over the one
    // company store.
    viewModel.getCompany = app.domain.GetCompanyUseCase(companyRepositoryProvider.get())
    viewModel.companyRepository = getCompany()
    // logoRepository is the company store itself.
    viewModel.logoRepository = companyRepositoryProvider.get()
    viewModel.analyticsCore = analyticsProvider.get()
    viewModel.saveLogo = SyncOperations(imagesRepositoryProvider.get())
    // logoUriProvider and getLogoUri are two separate LogoUriProvider objects over the one image
    // store.
    viewModel.logoUriProvider = getImages()
    viewModel.getSignatureUri = getSignature()
    viewModel.getLogoUri = getImages()
    viewModel.getRecentLogos = LogoFilesProvider(imagesRepositoryProvider.get())
    viewModel.updateCompanyUseCase = app.domain.GetCompanyUseCase(companyRepositoryProvider.get())
    viewModel.hasDraftInvoices = app.invoice.document.InvoicesRepositoryHolder(invoicesRepositoryProvider.get())
    // Finishing onboarding goes through a wrapper over the settings store.
    viewModel.finishOnboarding = app.bootstrap.SessionResetContext(accountRepositoryProvider.get())
  }

  /**
   * Same inputs as notificationSchedulerProvider, but a new scheduler is built on each call. The
   * notification receiver and the Stripe worker each get their own.
   */
  fun notificationScheduler(): StripeReminderScheduler {
    return StripeReminderScheduler(contextProvider.get(), StripeConfiguredCheck(accountRepositoryProvider.get()))
  }

  override fun injectEditShippingFragment(fragment: EditShippingFragment) {
    injectBaseFragmentFields(fragment)
    // The price formatter and the amount format are each new for each fragment.
    fragment.formatPrice = formatAmount()
    fragment.getCurrentAmountFormat = getCurrencySettings()
  }

  /**
   * EditDocumentClientFragment and EditClientFragment both use this, and each gets a new adapter.
   * The contacts reader inside is the scoped singleton.
   */
  fun clientSearchAdapter(): ClientSearchAdapter {
    // The context is read twice, once for the adapter and once for the search dependencies. The
    // client store is wrapped in a new CacheHolder.
    return ClientSearchAdapter(contextProvider.get(),
        ContactsSearchDependencies(contextProvider.get(), contactsReaderProvider.get(), CacheHolder(clientsRepositoryProvider.get())))
  }

  override fun injectPhotosViewModel(viewModel: PhotosViewModel) {
    // A new ImagesRepositoryHolder over the image store.
    viewModel.getRecentPhotos = ImagesRepositoryHolder(imagesRepositoryProvider.get())
  }

  /**
   * Clients, items and payment options uploads all follow one pattern. Each takes a
   * pending-changes reader over its repository, the same repository, its service and the logic
   * error extractor.
   */
  fun uploadClients(): ClientsSync {
    return ClientsSync(ClientsUseCase(clientsRepositoryProvider.get()), clientsRepositoryProvider.get(),
        clientsApiProvider.get(), LogicErrorExtractor())
  }

  override fun injectMainViewModel(viewModel: MainViewModel) {
    viewModel.context = contextProvider.get()
    // getUserProps() here builds its purchases check with a new LazyDatabaseHolder.
    viewModel.sessionUseCase = getUserProps()
    // CacheDirHolder, the name storage.ContextHolder is imported under, built over the context.
    viewModel.clearCacheDir = CacheDirHolder(contextProvider.get())
    viewModel.analyticsCore = analyticsProvider.get()
    // A new account tracker over analytics and the account service.
    viewModel.userUseCase = fetchAccountInfo()
    viewModel.documentUseCase = AccountQueryContext(accountRepositoryProvider.get())
    // The update handler is scoped, so every main view model receives the same instance.
    viewModel.getUpdateConfig = startupTasksProvider.get()
    // Badge updates read the scoped badge store.
    viewModel.getBadgeUpdates = CacheHolder(syncStateRepositoryProvider.get())
    // offerContainer() wraps a ChristmasDateSource, and preferences wraps a separate one. The two
    // are distinct objects with equal dates.
    viewModel.reportTypesUseCase = offerContainer()
    viewModel.preferences = StreamEncoder(ChristmasDateSource())
    // router gets an auth checker over the settings store.
    viewModel.router = getAuthState()
    // Tutorial loading reads both document stores and the settings store.
    viewModel.loadTutorial = TutorialSync(invoicesRepositoryProvider.get(), estimatesRepositoryProvider.get(),
        accountRepositoryProvider.get())
    viewModel.saveTutorial = TutorialSaver(accountRepositoryProvider.get())
    viewModel.sendUserProps = sendUserProps()
    viewModel.canCreateInvoiceUseCase = getDocumentsStats()
    // repository receives a full new sync tree.
    viewModel.repository = fullSync()
    viewModel.settingsUseCase = SaveLocalAccount(accountRepositoryProvider.get())
    viewModel.getAccountChanges = AccountSettingsHolder(accountRepositoryProvider.get(), 0)
    // isChristmasNow gets offerDelegate(), a StorageHelper over CyberMondayDeadline(2).
    viewModel.isChristmasNow = offerDelegate()
  }

  /**
   * Upload parts are given in this order: items, clients, payment options, company, estimate
   * changes, invoice changes. The company and estimate uploads each get their own
   * imageUploadHolder(). The sync status holder passed in is the shared singleton.
   */
  fun uploadData(): FullSyncUploader {
    // The arguments are positional: items come before clients here, while UploadDependencies and
    // UploadUseCases take clients first.
    return FullSyncUploader(uploadItems(), uploadClients(), uploadSettings(),
        CompanySyncUseCases(CompanyUseCase(companyRepositoryProvider.get()), imageUploadHolder(), LogicErrorExtractor(),
            companyApiProvider.get(), companyRepositoryProvider.get()),
        EstimateSyncUseCases(EstimatesUseCase(estimatesRepositoryProvider.get()), uploadEstimates()),
        InvoicesUploader(InvoicesUseCase(invoicesRepositoryProvider.get()), uploadInvoices()),
        syncSchedulerProvider.get(), getAuthState())
  }

  override fun injectItemEditorViewModel(viewModel: ItemEditorViewModel) {
    // Search and save wrappers over the items store, new for each view model.
    viewModel.searchItems = ItemSearchService(itemsRepositoryProvider.get())
    viewModel.saveItem = ItemsRepositoryProvider(itemsRepositoryProvider.get())
    viewModel.analyticsCore = analyticsProvider.get()
  }

  override fun injectRecentFilesFragment(fragment: RecentFilesFragment) {
    injectBaseFragmentFields(fragment)
    // The recent photos adapter needs only the context.
    fragment.recentPhotosAdapter = RecentPhotosAdapter(contextProvider.get())
  }

  /**
   * Builds a new purchases holder on each call. The provider form takes it from
   * propsFormatterProvider instead; both read the one purchases database.
   */
  fun getUserProps(): CheckUserSubscription {
    return CheckUserSubscription(accountRepositoryProvider.get(), LazyDatabaseHolder())
  }

  override fun injectPaymentInstructionsViewModel(viewModel: PaymentInstructionsViewModel) {
    // Only the context and analytics are injected.
    viewModel.ctx = contextProvider.get()
    viewModel.analyticsCore = analyticsProvider.get()
  }

  fun uploadItems(): ItemsUploader {
    // The items service and store are the scoped ones; the use case and the error extractor are
    // new on each call.
    return ItemsUploader(ItemsUseCase(itemsRepositoryProvider.get()), itemsRepositoryProvider.get(),
        itemsApiProvider.get(), LogicErrorExtractor())
  }

  override fun injectEstimatesViewModel(viewModel: EstimatesViewModel) {
    viewModel.ctx = contextProvider.get()
    viewModel.analyticsCore = analyticsProvider.get()
    // Each estimate query gets its own paging config and mapper, mirroring the invoice list.
    viewModel.getEstimatesByFilter = EstimatesPager(estimatesRepositoryProvider.get(), GetPagingConfig(), EstimatePagingMapper())
    viewModel.getEstimates = EstimatePagingDeps(estimatesRepositoryProvider.get(), GetPagingConfig(), EstimatePagingMapper())
    viewModel.estimatesSource = EstimatePagingDependencies(estimatesRepositoryProvider.get(), GetPagingConfig(),
        EstimatePagingMapper())
    viewModel.getEstimatesPeriodFilter = PeriodFilterHolder(accountRepositoryProvider.get(), 0)
    viewModel.getEstimatesCustomDates = CurrencyProvider(accountRepositoryProvider.get(), 0)
    // invoicesRepo is a MoneyFormatter over the settings store.
    viewModel.invoicesRepo = MoneyFormatter(accountRepositoryProvider.get())
    // A full new sync tree for each view model.
    viewModel.fullSync = fullSync()
  }

  fun documentPreview(): com.mivotor.invoices.ui.base.adapters.DocumentItemsAdapter {
    // Adapter inputs: the context, a new price formatter, a StreamEncoder over a new amount
    // format, and a PercentFormatter. The invoice and estimate fragments each call this helper.
    return com.mivotor.invoices.ui.base.adapters.DocumentItemsAdapter(contextProvider.get(), formatAmount(),
        StreamEncoder(getCurrencySettings()), PercentFormatter())
  }

  fun uploadSettings(): PaymentOptionsSyncUseCase {
    // Same shape as uploadClients(), over the payment option store and service.
    return PaymentOptionsSyncUseCase(PaymentOptionsUseCase(settingsRepositoryProvider.get()), settingsRepositoryProvider.get(),
        settingsApiProvider.get(), LogicErrorExtractor())
  }

  override fun injectBaseApp(app: BaseApp) {
    // Built directly rather than through themeManagerProvider. The input is the same single
    // AppSettings.
    app.getNightMode = AccountTypeResolver(accountRepositoryProvider.get())
    app.analyticsCore = analyticsProvider.get()
    // A ServiceHolder over the context, the same construction imageUploadHolder() uses.
    app.createNotificationChannel = ServiceHolder(contextProvider.get())
  }

  /**
   * A new holder of the context is built per call. Company and estimate uploads therefore never
   * share one.
   */
  fun imageUploadHolder(): ServiceHolder {
    return ServiceHolder(contextProvider.get())
  }

  override fun injectUploadDataWorker(worker: UploadDataWorker) {
    // Each injection builds a new upload tree with its own uploaders.
    worker.uploadData = uploadData()
  }

  override fun injectReportFragment(fragment: ReportFragment) {
    injectBaseFragmentFields(fragment)
    // A MoneyFormatter over the settings store, plus a new price formatter.
    fragment.prefs = MoneyFormatter(accountRepositoryProvider.get())
    fragment.exportHelper = formatAmount()
  }

  override fun injectCyberMondayPaywallFragment(fragment: CyberMondayPaywallFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getBlackFridaySku = ConfigStringLoader(paywallRepositoryProvider.get())
    // FixedDateProvider takes no inputs; offerBinding() and offerWrapper() build the same class.
    fragment.getCyberMondayEndDay = FixedDateProvider()
  }

  override fun injectPaymentsFragment(fragment: PaymentsFragment) {
    injectBaseFragmentFields(fragment)
    // The payments adapter gets its own label holder over a fresh PaymentTypeLabeler. This
    // mirrors numberFormatterProvider, but is built directly.
    fragment.paymentAdapter = PaymentAdapter(formatAmount(), DateFormatter(),
        PaymentTypeLabelHolder(PaymentTypeLabeler(contextProvider.get())))
  }

  override fun injectBaseBottomDialog(dialog: BaseBottomDialog) {
    // No base fragment fields are set here. The dialog gets the factory, an amount format, a price
    // formatter and analytics.
    dialog.viewModelFactory = viewModelFactoryProvider.get()
    dialog.sheetState = getCurrencySettings()
    dialog.sheetStateHolder = formatAmount()
    dialog.eventSender = analyticsProvider.get()
  }

  /**
   * Every call builds the whole download and upload tree anew. That is six download steps with
   * their savers, plus uploadData() with its parts. Only the services, repositories, sync status
   * holder and context come from scoped singletons and are shared between trees. Download order
   * here is company, payment options, clients, items, invoices, estimates, the same as the
   * downloadAllProvider. A step added to one should be added to the other.
   */
  fun fullSync(): FullSync {
    // FullSync takes the download use case first and uploadData() second.
    return FullSync(
        FullSyncUseCase(
            CompanySync(companyApiProvider.get(), accountRepositoryProvider.get(), getCompany()),
            PaymentOptionSync(settingsApiProvider.get(), accountRepositoryProvider.get(),
                PaymentOptionSaver(settingsRepositoryProvider.get())),
            ClientSync(clientsApiProvider.get(), accountRepositoryProvider.get(), storeClients()),
            ItemSync(itemsApiProvider.get(), accountRepositoryProvider.get(), ItemsRepositoryProvider(itemsRepositoryProvider.get())),
            InvoiceSync(invoicesApiProvider.get(), accountRepositoryProvider.get(), storeInvoices()),
            EstimateSync(estimatesApiProvider.get(), accountRepositoryProvider.get(),
                EstimateSaver(estimatesRepositoryProvider.get(), sendUserProps())),
            getAuthState()),
        uploadData())
  }

  override fun injectClientsViewModel(viewModel: ClientsViewModel) {
    viewModel.ctx = contextProvider.get()
    viewModel.analyticsCore = analyticsProvider.get()
    // The select and find sources each build their own paging config and header mapper.
    viewModel.getSelectSelectClients = app.clients2.SelectClientsUseCase(GetPagingConfig(),
        app.clients2.ClientsSourceHeaderMapper(contextProvider.get()), clientsRepositoryProvider.get(), contactsReaderProvider.get())
    viewModel.findSelectClients = app.clients2.SelectClientsDependencies(GetPagingConfig(),
        app.invoices.report.ReportFormatter(clientsRepositoryProvider.get(), contactsReaderProvider.get()),
        app.clients2.ClientsSourceHeaderMapper(contextProvider.get()))
    // deleteClient gets a ClientSaveUseCase, the same class deleteClientProvider yields.
    viewModel.deleteClient = ClientSaveUseCase(clientsRepositoryProvider.get())
    // ClientsFetcher is built over the client store and the contacts reader.
    viewModel.clientsFetcher = app.clients2.ClientsFetcher(clientsRepositoryProvider.get(), contactsReaderProvider.get())
  }

  override fun injectClientEditorViewModel(viewModel: ClientEditorViewModel) {
    // The editor's save and queries wrap the scoped client store.
    viewModel.clientRepository = ClientSaveUseCase(clientsRepositoryProvider.get())
    viewModel.analyticsQueries = app.clients2.ClientQueries(clientsRepositoryProvider.get())
    viewModel.analyticsCore = analyticsProvider.get()
  }

  override fun injectInvoiceViewModel(viewModel: InvoiceEditViewModel) {
    viewModel.ctx = contextProvider.get()
    // The amounts recalculation takes a DocumentItemCalculator with 2, as in the other editors.
    viewModel.reCalculateDocumentAmounts = ReCalculateDocumentAmounts(DocumentItemCalculator(2))
    viewModel.formatPercentage = PercentFormatter()
    viewModel.formatPrice = formatAmount()
    // A saver with its own props sender.
    viewModel.saveInvoice = storeInvoices()
    viewModel.clientRepository = clientsRepositoryProvider.get()
    // invoiceNumberHolder and storageHelper hold two separate StorageHelper objects over the
    // invoice store.
    viewModel.invoiceNumberHolder = app.invoice.document.InvoiceNumberHolder(StorageHelper(invoicesRepositoryProvider.get()))
    // The new-invoice builder from createInvoice().
    viewModel.newInvoice = createInvoice()
    viewModel.storageHelper = StorageHelper(invoicesRepositoryProvider.get())
    // Same eleven inputs in the same order as invoicePdfGeneratorProvider; a new filler per editor.
    viewModel.invoiceTemplateFiller = invoicePdfGeneratorProvider.get()
    viewModel.getPaymentOptions = getDocumentSettings()
    viewModel.paymentOptionsFormatter = PaymentOptionsFormatter(contextProvider.get())
    // The editor gets its own client, item and invoice uploaders, separate from those built inside
    // uploadData(). They share only the service and repository singletons.
    viewModel.uploadInvoiceFull = UploadDependencies(uploadClients(), uploadItems(), uploadInvoices())
    // shareLink and sendEmail both use the scoped ShareService.
    viewModel.shareLink = ShareRepository(linksApiProvider.get())
    viewModel.analyticsCore = analyticsProvider.get()
    viewModel.formatUTCDate = ModuleFactory.createSettings(appModule)
    // getClientsRx gets a ServiceHolder over the context.
    viewModel.getClientsRx = ServiceHolder(contextProvider.get())
    viewModel.getSignatureUri = getSignature()
    viewModel.signatureUploader = getLogo()
    viewModel.logoUriProvider = getImages()
    // StreamEncoder over the settings store.
    viewModel.streamEncoder = StreamEncoder(accountRepositoryProvider.get())
    viewModel.getStripeIntegrationState = getPaymentMethods()
    viewModel.subscriptionGate = getDocumentsStats()
    viewModel.checkAuthorization = getAuthState()
    viewModel.getTutorial = app.tutorial.TutorialLoader(app.tutorial.TutorialContext(accountRepositoryProvider.get()))
    viewModel.saveTutorial = TutorialSaver(accountRepositoryProvider.get())
    // The stored invoice, and what send, payments, due text and company save use.
    viewModel.getInvoice = invoicesRepositoryProvider.get()
    viewModel.sendEmail = linksApiProvider.get()
    viewModel.errorHandler = contextBinding()
    viewModel.newPayment = payments.PaymentFactory()
    // getDueDays is a report formatter with its own price formatter.
    viewModel.getDueDays = reportFormatter()
    // The company presence check and the company saver both wrap the company store.
    viewModel.hasCompanyRx = StorageHelper(companyRepositoryProvider.get())
    viewModel.saveCompany = getCompany()
  }

  override fun injectPushActionPaywallFragment(fragment: PushActionPaywallFragment) {
    injectBaseFragmentFields(fragment)
    // GetFreeTrialPushSku over the paywall preferences.
    fragment.getFreeTrialPushSku = billing.GetFreeTrialPushSku(paywallRepositoryProvider.get())
  }

  override fun injectEstimateEditorViewModel(viewModel: EstimateEditorViewModel) {
    viewModel.ctx = contextProvider.get()
    viewModel.getSignatureUri = getSignature()
    viewModel.signatureUploader = getLogo()
    viewModel.logoUriProvider = getImages()
    viewModel.saveCompanyUseCase = getCompany()
    viewModel.checkAuthorization = getAuthState()
    viewModel.hasCompanyRx = StorageHelper(companyRepositoryProvider.get())
    viewModel.saveTutorial = TutorialSaver(accountRepositoryProvider.get())
    viewModel.reCalculateDocumentAmounts = ReCalculateDocumentAmounts(DocumentItemCalculator(2))
    viewModel.formatPrice = formatAmount()
    // The estimate filler, from its provider.
    viewModel.documentPreviewUseCase = estimatePdfGeneratorProvider.get()
    viewModel.getEstimate = estimatesRepositoryProvider.get()
    // The estimate version takes clients, items and estimates in the same order as the invoice
    // editor's UploadDependencies.
    viewModel.uploadEstimateFull = UploadUseCases(uploadClients(), uploadItems(), uploadEstimates())
    viewModel.getPaymentOptions = getDocumentSettings()
    viewModel.paymentTypeUseCase = PaymentOptionsFormatter(contextProvider.get())
    viewModel.sendEmail = linksApiProvider.get()
    viewModel.formatUTCDate = ModuleFactory.createSettings(appModule)
    viewModel.canCreateInvoiceUseCase = getDocumentsStats()
    // getClientsRx and clientsRepository both get the scoped client store itself.
    viewModel.getClientsRx = clientsRepositoryProvider.get()
    viewModel.errorHandler = contextBinding()
    viewModel.clientsRepository = clientsRepositoryProvider.get()
    viewModel.getTutorial = app.tutorial.TutorialLoader(app.tutorial.TutorialContext(accountRepositoryProvider.get()))
    viewModel.getStripeIntegrationState = getPaymentMethods()
    viewModel.formatPercentage = PercentFormatter()
    // A new estimate is built like a new invoice: company, next number and payment options.
    viewModel.newEstimate = app.di2.EstimateDependencies(app.domain.GetCompanyUseCase(companyRepositoryProvider.get()),
        app.numbering.GetNextEstimateNumberSingle(estimatesRepositoryProvider.get()),
        app.paymentoption.GetAllPaymentOptionsSingleUseCaseUseCase(settingsRepositoryProvider.get()),
        accountRepositoryProvider.get(), PaymentOptionsFormatter(contextProvider.get()))
    // saveEstimate and the delete use case each get their own EstimateSaver, and so their own
    // props sender.
    viewModel.saveEstimate = EstimateSaver(estimatesRepositoryProvider.get(), sendUserProps())
    // Duplicating gets its own next-number use case over the estimate store.
    viewModel.duplicateEstimate = estimates.DuplicateEstimateUseCase(
        app.numbering.GetNextEstimateNumberSingle(estimatesRepositoryProvider.get()))
    viewModel.deleteEstimate = estimates.DeleteEstimateUseCase(EstimateSaver(estimatesRepositoryProvider.get(), sendUserProps()))
    viewModel.markEstimateSent = estimates.MarkEstimateSentUseCase()
    viewModel.shareLink = ShareRepository(linksApiProvider.get())
    viewModel.analyticsCore = analyticsProvider.get()
    // Conversion to an invoice uses the invoice store and a new Stripe state reader.
    viewModel.estimateToInvoice = app.di2.InvoiceService(invoicesRepositoryProvider.get(), getPaymentMethods())
  }

  fun getAccountSettings(): UserEmailProvider {
    // Used by the session view model and by every BaseFragment's navigationHelper.
    return UserEmailProvider(accountRepositoryProvider.get())
  }

  fun getImages(): LogoUriProvider {
    // Called by the document company and company details view models and by both editors, and each
    // call returns a new object.
    return LogoUriProvider(imagesRepositoryProvider.get())
  }

  fun getDocumentSettings(): PaymentOptionsLoader {
    // Payment options loader for the payment options screen and both editors.
    return PaymentOptionsLoader(contextProvider.get(), settingsRepositoryProvider.get())
  }

  fun getPhotos(): PhotoUriProvider {
    // Used only by the photos fragment's adapter.
    return PhotoUriProvider(imagesRepositoryProvider.get())
  }

  fun getSignature(): SignatureUriProvider {
    // Signature URIs for company details and both editors.
    return SignatureUriProvider(imagesRepositoryProvider.get())
  }

  fun getPaymentMethods(): app.integration.GetStripeIntegrationState {
    // Reads connectStripeProvider on every call.
    return app.integration.GetStripeIntegrationState(connectStripeProvider.get())
  }

  fun accountAssociation(): AuthSessionHandler {
    // Each sign-in path calls this once, so each gets its own tracker from fetchAccountInfo().
    return AuthSessionHandler(accountRepositoryProvider.get(), fetchAccountInfo())
  }

  fun offerReference(): PathTrimmer {
    // PathTrimmer over CyberMondayDeadline(2), for the base preferencesHelper field.
    return PathTrimmer(CyberMondayDeadline(2))
  }

  fun offerDelegate(): StorageHelper {
    // StorageHelper over CyberMondayDeadline(2). The base imageLoader field and
    // MainViewModel.isChristmasNow use it.
    return StorageHelper(CyberMondayDeadline(2))
  }

  fun offerContainer(): CacheHolder {
    // CacheHolder over a new ChristmasDateSource. The base insetsHelper field and
    // MainViewModel.reportTypesUseCase use it.
    return CacheHolder(ChristmasDateSource())
  }

  fun offerBinding(): ErrorMessageResolver {
    // ErrorMessageResolver over FixedDateProvider, for the base permissionHelper field.
    // contextBinding() builds the same class over the context.
    return ErrorMessageResolver(FixedDateProvider())
  }

  fun offerWrapper(): SyncOperations {
    // SyncOperations over FixedDateProvider, for the base themeHelper field.
    return SyncOperations(FixedDateProvider())
  }

  fun invoiceFilter(): app.invoice.document.InvoicePagingFilter {
    // A new filter on each call; the invoice time tracker view model calls it twice.
    return app.invoice.document.InvoicePagingFilter(app.filter.PaidStatusFilter())
  }

  fun storeClients(): ClientFlowProvider {
    // Client saver used by the edit client view model and by the client step of fullSync().
    return ClientFlowProvider(clientsRepositoryProvider.get())
  }

  fun getCompany(): SaveCompanyUseCase {
    // Company saver used by fullSync()'s company step, company details and both editors.
    return SaveCompanyUseCase(companyRepositoryProvider.get())
  }

  /**
   * Each call also builds a full AnalyticsReporter, so every invoice saver carries its own props
   * sender. EstimateSaver is built the same way where it appears inline.
   */
  fun storeInvoices(): InvoiceSaver {
    return InvoiceSaver(invoicesRepositoryProvider.get(), sendUserProps())
  }

  fun getLogo(): SignatureUploader {
    // Signature uploader for both editors.
    return SignatureUploader(imagesRepositoryProvider.get())
  }

  /**
   * This follows the argument order of sendUserPropsProvider: context, settings, invoices,
   * estimates, analytics, purchases check. Each call also builds a new CheckUserSubscription.
   */
  fun sendUserProps(): AnalyticsReporter {
    return AnalyticsReporter(contextProvider.get(), accountRepositoryProvider.get(), invoicesRepositoryProvider.get(),
        estimatesRepositoryProvider.get(), analyticsProvider.get(), getUserProps())
  }

  /** The free-tier gate (premium, or under the document limit); it stays in force. */
  fun getDocumentsStats(): SubscriptionGate {
    // New on each call; the purchases check inside comes from getUserProps().
    return SubscriptionGate(getUserProps(), invoicesRepositoryProvider.get(), estimatesRepositoryProvider.get())
  }

  fun getAuthState(): AuthStateChecker {
    // Auth checker over the settings store, new on each call. Uploads, downloads, the image worker
    // and several view models use it.
    return AuthStateChecker(accountRepositoryProvider.get())
  }

  /**
   * Estimates get an image upload holder; invoices do not. Both report their errors through the
   * badges.
   */
  fun uploadEstimates(): EstimatesSyncUseCase {
    // The argument order differs from uploadInvoices(): the error extractor comes second here and
    // first there.
    return EstimatesSyncUseCase(imageUploadHolder(), LogicErrorExtractor(), estimatesApiProvider.get(),
        estimatesRepositoryProvider.get(), CreateBadge(syncStateRepositoryProvider.get()))
  }

  fun uploadInvoices(): InvoiceSyncUseCases {
    return InvoiceSyncUseCases(LogicErrorExtractor(), invoicesApiProvider.get(), invoicesRepositoryProvider.get(),
        CreateBadge(syncStateRepositoryProvider.get()))
  }

  fun contextBinding(): ErrorMessageResolver {
    // Resolves messages from the context, for the auth view model and both editors.
    return ErrorMessageResolver(contextProvider.get())
  }

  /**
   * Each call makes its own AmountFormatProvider. The amount formatter and the amount format
   * passed beside it are therefore distinct objects over the same settings.
   */
  fun getNumberFormat(): AmountFormatter {
    return AmountFormatter(getCurrencySettings())
  }

  /**
   * One call constructs three objects: AmountFormatProvider, then AmountFormatter around it, then
   * PriceFormatter. All of them read the one AppSettings. Injectors calling formatAmount() several
   * times get separate formatters over that same settings store.
   */
  fun formatAmount(): PriceFormatter {
    return PriceFormatter(accountRepositoryProvider.get(), getNumberFormat())
  }

  fun reportFormatter(): app.invoices.report.ReportFormatter {
    // Built from the context and a new price formatter. The report use cases and the invoice
    // editor call it.
    return app.invoices.report.ReportFormatter(contextProvider.get(), formatAmount())
  }

  fun fetchAccountInfo(): AccountAnalyticsTracker {
    // New on each call. The account loader of each sign-in path and the main view model each get
    // one.
    return AccountAnalyticsTracker(analyticsProvider.get(), accountApiProvider.get())
  }

  fun displayPreference(): CurrencyProvider {
    // CurrencyProvider with 2, for the report, currency list and currency selection screens.
    return CurrencyProvider(accountRepositoryProvider.get(), 2)
  }

  fun getCurrencySettings(): AmountFormatProvider {
    // The base of every amount format chain; each call wraps the settings store anew.
    return AmountFormatProvider(accountRepositoryProvider.get())
  }

  // Fields shared by every BaseFragment.
  private fun injectBaseFragmentFields(instance: BaseFragment): BaseFragment {
    // Every BaseFragment shares the scoped factory, analytics and review manager.
    instance.viewModelFactory = viewModelFactoryProvider.get()
    instance.analytics = analyticsProvider.get()
    instance.reviewManager = reviewManagerProvider.get()
    // The remaining five fields are new for each fragment, built by the helper methods above.
    instance.navigationHelper = getAccountSettings()
    instance.imageLoader = offerDelegate()
    instance.themeHelper = offerWrapper()
    instance.insetsHelper = offerContainer()
    instance.preferencesHelper = offerReference()
    instance.permissionHelper = offerBinding()
    // Every caller in this file ignores the returned instance.
    return instance
  }

}
