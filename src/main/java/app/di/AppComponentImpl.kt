package app.di

import account.AccountViewModel
import amount.AmountViewModel
import amountsettings.AmountFormatPreview
import amountsettings.AmountSettingsViewModel
import analytics.AnalyticsTracker
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import api.AccountApi
import api.AuthApi
import api.ClientsApi
import api.CompanyApi
import api.ConfigSource
import api.EstimatesApi
import api.ImagesApi
import api.InvoicesApi
import api.ItemsApi
import api.LinksApi
import api.PurchasesApi
import api.SettingsApi
import api.StripeApi
import auth.GetAuthState
import auth.Logout
import auth.MarkIntroSeen
import auth.ResetPassword
import auth.SharedFactory
import auth.SignIn
import auth.SignInWithEmail
import auth.SignInWithGoogle
import auth.SignUp
import auth.SkipLogin
import billing.BillingViewModel
import billing.BillingViewModel_Factory
import businesssettings.BusinessSettingsViewModel
import clientedit.ClientEditViewModel
import app.client.editor.ClientEditorViewModel
import clienteditor.ClientFieldsAdapter
import app.clients.select.ClientsViewModel
import clientpicker.ClientPickerViewModel
import clients.ClientMapper
import clients.ClientValidator
import clients.DeleteClient
import clients.GetClient
import clients.GetClients
import clients.GetContacts
import clients.ImportContact
import clients.SaveClient
import clients.SearchClients
import clients.StoreClients
import clients.UpdateClient
import com.google.android.play.core.review.ReviewManager
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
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
import common.Association
import common.Binding
import common.Combination
import common.Composite
import common.Container
import common.Couple
import common.Delegate
import common.Flag
import common.Holder
import common.Kind
import common.Link
import common.Mode
import common.Option
import common.Reference
import common.Selector
import common.Setting
import common.Trio
import common.Variant
import common.Wrapper
import company.GetCompany
import company.SaveCompany
import companyedit.CompanyEditViewModel
import config.ConfigViewModel
import connection.ConnectionMonitor
import contacts.ContactsReader
import core.ParamUseCase
import core.UseCase
import currency.CurrencyAdapter
import currency.CurrencyViewModel
import dagger.internal.DoubleCheck
import dagger.internal.MapProviderFactory
import dashboard.DashboardViewModel
import datasource.AccountRepositoryImpl
import datasource.ClientsRepositoryImpl
import app.repository2.CompanyRepositoryImpl
import datasource.CompositeFactory
import datasource.DataFactory
import datasource.DocumentNumberRepositoryImpl
import datasource.EntryFactory
import datasource.EstimatesRepositoryImpl
import datasource.InvoicesRepositoryImpl
import datasource.ItemsRepositoryImpl
import datasource.LayerFactory
import datasource.LocalAppRepositoryImpl
import datasource.ModelFactory
import datasource.PairFactory
import datasource.PaywallRepositoryImpl
import datasource.ReportExportRepositoryImpl
import datasource.ReportRepositoryImpl
import datasource.SearchRepositoryImpl
import datasource.SettingsRepositoryImpl
import datasource.SourceFactory
import datasource.StoreFactory
import datasource.SyncStateRepositoryImpl
import datasource.TripleFactory
import dialog.DialogViewModel
import dialog.DialogViewModel_Factory
import documentsettings.DocumentSettingsViewModel
import download.DownloadAll
import download.DownloadAll_Factory
import download.DownloadClients
import download.DownloadCompany
import download.DownloadEstimates
import download.DownloadInvoices
import download.DownloadItems
import download.DownloadSettings
import estimate.ConvertToInvoice
import estimate.CreateEstimate
import estimate.DisplayPreference
import estimate.DuplicateEstimate
import estimate.EstimateFilter
import estimate.EstimatePdfGenerator
import estimate.FilterPreference
import estimate.GetAcceptedEstimates
import estimate.GetAllEstimates
import estimate.GetPendingEstimates
import estimate.PdfGeneratorFactory
import estimate.SortPreference
import estimate.StoreEstimates
import app.estimate.EstimateEditorViewModel
import estimatelist.EstimateListViewModel
import app.ui.preview.EstimatePreviewViewModel
import export.ExportFileNamer
import export.ExportToDrive
import export.ExportToFile
import export.ExportToUri
import files.DriveUploader
import files.FilesFactory
import files.ReportFileExporter
import files.StorageFactory
import files.UriWriter
import format.FormatDate
import format.FormatUtcDate
import gallery.GalleryViewModel
import history.HistoryViewModel
import home.HomeViewModel
import host.HostViewModel
import host.HostViewModel_Factory
import images.DeleteImage
import images.GetImages
import images.GetLogo
import images.GetPhotos
import images.GetSignature
import images.SaveImage
import imagestore.ImagesFactory
import imagestore.ImagesRepositoryImpl
import input.InputViewModel
import input.InputViewModel_Factory
import invoice.CreateInvoice
import invoice.DuplicateInvoice
import invoice.FormatAmount
import invoice.GetAllInvoices
import invoice.GetCurrencySettings
import invoice.GetInvoiceCount
import invoice.GetLastInvoice
import invoice.GetNumberFormat
import invoice.GetPaidInvoices
import invoice.GetUnpaidInvoices
import invoice.InvoiceFilter
import invoice.InvoicePdfGenerator
import invoice.SaveInvoice
import invoice.StoreInvoices
import invoice.TaxCalculator
import invoice.TaxCalculator_Factory
import invoice.TotalsCalculator
import invoice.TotalsCalculator_Factory
import invoiceeditor.InvoiceEditorViewModel
import invoicelist.InvoiceListViewModel
import invoicepreview.InvoicePreviewViewModel
import itemedit.ItemEditViewModel
import itemedit.ItemPriceFormatter
import app.items.list.ItemsAdapter
import app.items.list.ItemsViewModel
import itempicker.ItemPickerViewModel
import items.DeleteItem
import items.GetItems
import items.SaveItem
import items.SearchItems
import javax.inject.Provider
import launch.LaunchViewModel
import limits.GetDocumentsLimit
import limits.GetPaymentLinkSettings
import limits.GetReminderSettings
import links.CreatePaymentLink
import mapping.DocumentMapper
import mapping.DocumentMapper_Factory
import migration.DatabaseMigrations
import more.MoreViewModel
import more.MoreViewModel_Factory
import app.auth.AuthInterceptor
import notification.NotificationHelper
import notification.NotificationScheduler
import numbering.DocumentNumberGenerator
import numbering.NumberFormatter
import offers.OfferSchedule
import okhttp3.OkHttpClient
import onboarding.OnboardingViewModel
import overview.OverviewViewModel
import overview.OverviewViewModel_Factory
import payments.PaymentsAdapter
import paywall.GetFirstPaywallConfig
import paywall.GetHolidayConfig
import paywall.GetPaywallPrices
import paywall.GetPaywallProducts
import paywall.GetPaywallState
import paywall.GetPaywallTimer
import paywall.GetPaywallTrial
import paywall.GetPaywallVariant
import paywall.GetPushPaywall
import paywall.GetSaleConfig
import paywall.GetSubscriptionOffer
import pdf.PdfFontLoader
import pending.PendingClients
import pending.PendingCompany
import pending.PendingEstimates
import pending.PendingInvoices
import pending.PendingItems
import pending.PendingSettings
import permissions.NotificationPermission
import permissions.PermissionsChecker
import app.photoeditor.PhotosAdapter
import app.photoeditor.PhotosViewModel
import picker.PickerViewModel
import picker.PickerViewModel_Factory
import preferences.PreferencesStore
import preview.DocumentPreview
import profile.BusinessProfileViewModel
import recentfiles.RecentFilesAdapter
import app.imagepicker.RecentFilesViewModel
import render.PdfRenderer
import render.RenderDefaultsFactory
import report.GetReportByClient
import report.GetReportByItem
import report.GetReportInvoices
import report.GetReportSummary
import report.GetReportTotals
import report.ReportCsvBuilder
import report.ReportPdfBuilder
import repository.AccountRepository
import repository.ClientsRepository
import app.repository.CompanyRepository
import repository.DocumentNumberRepository
import repository.EstimatesRepository
import repository.ImagesRepository
import repository.InvoicesRepository
import repository.ItemsRepository
import repository.LocalAppRepository
import repository.PaywallRepository
import repository.ReportExportRepository
import repository.ReportRepository
import repository.SearchRepository
import repository.SettingsRepository
import repository.SyncStateRepository
import retrofit2.Retrofit
import network.GsonConverterFactory
import search.GetSearchHistory
import search.SaveSearchQuery
import selector.SelectorViewModel
import selector.SelectorViewModel_Factory
import settings.GetCountries
import settings.GetDefaultTerms
import settings.GetDeviceLocale
import settings.GetDocumentSettings
import settings.GetSettings
import settings.SaveSettings
import settings.SettingsDefaultsFactory
import sheet.SheetViewModel
import sheet.SheetViewModel_Factory
import signaturepad.SignaturePadViewModel
import startup.StartupTasks
import startuptasks.AnalyticsTask
import startuptasks.CleanupTask
import startuptasks.DownloadTask
import startuptasks.StartupRunner
import startuptasks.SyncTimeTask
import stripe.ConnectStripe
import stripe.GetPaymentMethods
import stripe.GetStripeStatus
import app.billing.stripe.StripeConnectViewModel
import stripesetup.StripeSetupViewModel
import subscription.SubscriptionViewModel
import app.sync2.FullSync
import sync.HasPendingChanges
import app.base.SyncScheduler
import syncstate.GetSyncTime
import syncstate.SaveSyncTime
import taxsettings.TaxSettingsViewModel
import templates.TemplatesViewModel
import theme.CurrencyListFactory
import theme.GetTaxSettings
import theme.ThemeManager
import tracking.EventLogger
import tracking.PropsFormatter
import upload.UploadClients
import upload.UploadCompany
import upload.UploadData
import upload.UploadEstimateChanges
import upload.UploadEstimateWithRelations
import upload.UploadEstimates
import upload.UploadInvoiceChanges
import upload.UploadInvoiceWithRelations
import upload.UploadInvoices
import upload.UploadItems
import upload.UploadSettings
import usecase.AccountOption
import usecase.CheckSubscription
import usecase.ClearLocalData
import usecase.DisablePushes
import usecase.FetchAccountInfo
import usecase.GetAccountSettings
import usecase.GetDocumentsStats
import usecase.GetLoginState
import usecase.GetOnboardingState
import usecase.GetPremiumStatus
import usecase.GetStripeAccount
import usecase.GetSyncEnabled
import usecase.GetUserEmail
import usecase.GetUserProps
import usecase.HandleDeepLink
import usecase.MarkPaywallShown
import usecase.ObserveAccount
import usecase.RestorePurchases
import usecase.ScheduleReminders
import usecase.SendUserProps
import usecase.SendUserProps_Factory
import usecase.UseCaseFactory
import usecase.VerifyPurchase
import app.viewmodel.ViewModelFactory
import welcome.WelcomeViewModel

// Dependency graph of the app: builds every provider once and injects the app's entry points.
@Suppress("UNCHECKED_CAST")
class AppComponentImpl(val appModule: AppModule) : AppInjector {
  val contextProvider: Provider<Context>
  val preferencesStoreProvider: Provider<PreferencesStore>
  val databaseMigrationsProvider: Provider<DatabaseMigrations>
  val databaseProvider: Provider<Database>
  val notificationHelperProvider: Provider<NotificationHelper>
  val accountRepositoryImplProvider: Provider<AccountRepositoryImpl>
  val accountRepositoryProvider: Provider<AccountRepository>
  val analyticsProvider: Provider<AnalyticsTracker>
  val settingsRepositoryImplProvider: Provider<SettingsRepositoryImpl>
  val settingsRepositoryProvider: Provider<SettingsRepository>
  val baseUrlProvider: Provider<String>
  val gsonProvider: Provider<Gson>
  val authInterceptorProvider: Provider<AuthInterceptor>
  val okHttpClientProvider: Provider<OkHttpClient>
  val converterFactoryProvider: Provider<GsonConverterFactory>
  val retrofitProvider: Provider<Retrofit>
  val settingsApiProvider: Provider<SettingsApi>
  val syncStateRepositoryImplProvider: Provider<SyncStateRepositoryImpl>
  val syncStateRepositoryProvider: Provider<SyncStateRepository>
  val paywallRepositoryImplProvider: Provider<PaywallRepositoryImpl>
  val paywallRepositoryProvider: Provider<PaywallRepository>
  val getPaywallStateProvider: Provider<GetPaywallState>
  val getAuthStateProvider: Provider<GetAuthState>
  val launchViewModelProvider: Provider<LaunchViewModel>
  val getUserEmailProvider: Provider<GetUserEmail>
  val getPremiumStatusProvider: Provider<GetPremiumStatus>
  val checkSubscriptionProvider: Provider<CheckSubscription>
  val documentNumberRepositoryImplProvider: Provider<DocumentNumberRepositoryImpl>
  val documentNumberRepositoryProvider: Provider<DocumentNumberRepository>
  val documentNumberGeneratorProvider: Provider<DocumentNumberGenerator>
  val invoicesRepositoryImplProvider: Provider<InvoicesRepositoryImpl>
  val invoicesRepositoryProvider: Provider<InvoicesRepository>
  val estimatesRepositoryImplProvider: Provider<EstimatesRepositoryImpl>
  val estimatesRepositoryProvider: Provider<EstimatesRepository>
  val propsFormatterProvider: Provider<PropsFormatter>
  val getUserPropsProvider: Provider<GetUserProps>
  val sendUserPropsProvider: Provider<SendUserProps>
  val purchasesApiProvider: Provider<PurchasesApi>
  val verifyPurchaseProvider: Provider<VerifyPurchase>
  val restorePurchasesProvider: Provider<RestorePurchases>
  val eventLoggerProvider: Provider<EventLogger>
  val billingViewModelProvider: Provider<BillingViewModel>
  val getCurrencySettingsProvider: Provider<GetCurrencySettings>
  val getNumberFormatProvider: Provider<GetNumberFormat>
  val formatAmountProvider: Provider<FormatAmount>
  val amountViewModelProvider: Provider<AmountViewModel>
  val itemsRepositoryImplProvider: Provider<ItemsRepositoryImpl>
  val itemsRepositoryProvider: Provider<ItemsRepository>
  val getItemsProvider: Provider<GetItems>
  val deleteItemProvider: Provider<DeleteItem>
  val searchItemsProvider: Provider<SearchItems>
  val itemsViewModelProvider: Provider<ItemsViewModel>
  val getContactsProvider: Provider<GetContacts>
  val clientsRepositoryImplProvider: Provider<ClientsRepositoryImpl>
  val clientsRepositoryProvider: Provider<ClientsRepository>
  val getClientsProvider: Provider<GetClients>
  val searchClientsProvider: Provider<SearchClients>
  val deleteClientProvider: Provider<DeleteClient>
  val clientsViewModelProvider: Provider<ClientsViewModel>
  val themeManagerProvider: Provider<ThemeManager>
  val imagesRepositoryImplProvider: Provider<ImagesRepositoryImpl>
  val imagesRepositoryProvider: Provider<ImagesRepository>
  val disablePushesProvider: Provider<DisablePushes>
  val logoutProvider: Provider<Logout>
  val getDocumentsStatsProvider: Provider<GetDocumentsStats>
  val getAccountSettingsProvider: Provider<GetAccountSettings>
  val getOnboardingStateProvider: Provider<GetOnboardingState>
  val observeAccountProvider: Provider<ObserveAccount>
  val getSyncEnabledProvider: Provider<GetSyncEnabled>
  val moreViewModelProvider: Provider<MoreViewModel>
  val accountViewModelProvider: Provider<AccountViewModel>
  val amountSettingsViewModelProvider: Provider<AmountSettingsViewModel>
  val getTaxSettingsProvider: Provider<GetTaxSettings>
  val taxSettingsViewModelProvider: Provider<TaxSettingsViewModel>
  val getDeviceLocaleProvider: Provider<GetDeviceLocale>
  val getCountriesProvider: Provider<GetCountries>
  val getSettingsProvider: Provider<GetSettings>
  val templatesViewModelProvider: Provider<TemplatesViewModel>
  val onboardingViewModelProvider: Provider<OnboardingViewModel>
  val configSourceProvider: Provider<ConfigSource>
  val configViewModelProvider: Provider<ConfigViewModel>
  val getDocumentSettingsProvider: Provider<GetDocumentSettings>
  val numberFormatterProvider: Provider<NumberFormatter>
  val formatDateProvider: Provider<FormatDate>
  val documentSettingsViewModelProvider: Provider<DocumentSettingsViewModel>
  val getLogoProvider: Provider<GetLogo>
  val galleryViewModelProvider: Provider<GalleryViewModel>
  val pdfFontLoaderProvider: Provider<PdfFontLoader>
  val getImagesProvider: Provider<GetImages>
  val getSignatureProvider: Provider<GetSignature>
  val getPhotosProvider: Provider<GetPhotos>
  val formatUtcDateProvider: Provider<FormatUtcDate>
  val pdfRendererProvider: Provider<PdfRenderer>
  val invoicePdfGeneratorProvider: Provider<InvoicePdfGenerator>
  val invoicePreviewViewModelProvider: Provider<InvoicePreviewViewModel>
  val estimatePdfGeneratorProvider: Provider<EstimatePdfGenerator>
  val estimatePreviewViewModelProvider: Provider<EstimatePreviewViewModel>
  val currencyViewModelProvider: Provider<CurrencyViewModel>
  val getSubscriptionOfferProvider: Provider<GetSubscriptionOffer>
  val subscriptionViewModelProvider: Provider<SubscriptionViewModel>
  val saveImageProvider: Provider<SaveImage>
  val deleteImageProvider: Provider<DeleteImage>
  val recentFilesViewModelProvider: Provider<RecentFilesViewModel>
  val stripeApiProvider: Provider<StripeApi>
  val accountApiProvider: Provider<AccountApi>
  val fetchAccountInfoProvider: Provider<FetchAccountInfo>
  val connectStripeProvider: Provider<ConnectStripe>
  val stripeConnectViewModelProvider: Provider<StripeConnectViewModel>
  val getStripeStatusProvider: Provider<GetStripeStatus>
  val getStripeAccountProvider: Provider<GetStripeAccount>
  val notificationSchedulerProvider: Provider<NotificationScheduler>
  val stripeSetupViewModelProvider: Provider<StripeSetupViewModel>
  /**
   * Maps each view model class to the provider that creates it. It is filled once in init and
   * never changed afterwards.
   */
  val viewModelMapProvider: Provider<Map<Class<out ViewModel>, Provider<ViewModel>>>
  val viewModelFactoryProvider: Provider<ViewModelFactory>
  val saveSyncTimeProvider: Provider<SaveSyncTime>
  val getSyncTimeProvider: Provider<GetSyncTime>
  val hasPendingChangesProvider: Provider<HasPendingChanges>
  val syncSchedulerProvider: Provider<SyncScheduler>
  val connectionMonitorProvider: Provider<ConnectionMonitor>
  val localAppRepositoryImplProvider: Provider<LocalAppRepositoryImpl>
  val localAppRepositoryProvider: Provider<LocalAppRepository>
  val reviewManagerProvider: Provider<ReviewManager>
  val contactsReaderProvider: Provider<ContactsReader>
  val companyApiProvider: Provider<CompanyApi>
  val companyRepositoryImplProvider: Provider<CompanyRepositoryImpl>
  val companyRepositoryProvider: Provider<CompanyRepository>
  val clientsApiProvider: Provider<ClientsApi>
  val itemsApiProvider: Provider<ItemsApi>
  val invoicesApiProvider: Provider<InvoicesApi>
  val estimatesApiProvider: Provider<EstimatesApi>
  val imagesApiProvider: Provider<ImagesApi>
  val linksApiProvider: Provider<LinksApi>
  val reportExportRepositoryImplProvider: Provider<ReportExportRepositoryImpl>
  val reportExportRepositoryProvider: Provider<ReportExportRepository>
  val reportRepositoryImplProvider: Provider<ReportRepositoryImpl>
  val reportRepositoryProvider: Provider<ReportRepository>
  val uriWriterProvider: Provider<UriWriter>
  val uriExportProvider: Provider<ParamUseCase<Uri, Boolean>>
  val exportFileNamerProvider: Provider<ExportFileNamer>
  val reportPdfBuilderProvider: Provider<ReportPdfBuilder>
  val reportCsvBuilderProvider: Provider<ReportCsvBuilder>
  val reportFileExporterProvider: Provider<ReportFileExporter>
  val fileExportProvider: Provider<UseCase<String>>
  val driveUploaderProvider: Provider<DriveUploader>
  val driveExportProvider: Provider<ParamUseCase<GoogleAccountCredential, String>>
  val authApiProvider: Provider<AuthApi>
  val searchRepositoryImplProvider: Provider<SearchRepositoryImpl>
  val searchRepositoryProvider: Provider<SearchRepository>
  val getCompanyProvider: Provider<GetCompany>
  val downloadCompanyProvider: Provider<DownloadCompany>
  val downloadSettingsProvider: Provider<DownloadSettings>
  val storeClientsProvider: Provider<StoreClients>
  val downloadClientsProvider: Provider<DownloadClients>
  val saveItemProvider: Provider<SaveItem>
  val downloadItemsProvider: Provider<DownloadItems>
  val storeInvoicesProvider: Provider<StoreInvoices>
  val downloadInvoicesProvider: Provider<DownloadInvoices>
  val storeEstimatesProvider: Provider<StoreEstimates>
  val downloadEstimatesProvider: Provider<DownloadEstimates>
  val downloadAllProvider: Provider<DownloadAll>
  val downloadTaskProvider: Provider<DownloadTask>
  val analyticsTaskProvider: Provider<AnalyticsTask>
  val syncTimeTaskProvider: Provider<SyncTimeTask>
  val cleanupTaskProvider: Provider<CleanupTask>
  val startupRunnerProvider: Provider<StartupRunner>
  val startupTasksProvider: Provider<StartupTasks>

  // Providers are built in dependency order; DoubleCheck turns a provider into a lazy singleton.
  init {
    // Context comes from AppModule and is scoped. Nearly every provider below depends on it, so it
    // is assigned first.
    contextProvider = DoubleCheck.provider(DataFactory(appModule))
    // One factory class serves several unrelated bindings, told apart by the trailing number.
    // StoreFactory(databaseProvider, 1) and StoreFactory(databaseProvider, 0) take the same input
    // yet yield DocumentNumberRepositoryImpl and ClientsRepositoryImpl. The number must stay
    // paired with the field it is assigned to. Copying a line and editing only the inputs wires
    // the wrong type. This provider is not wrapped in DoubleCheck, so nothing here caches what it
    // returns.
    preferencesStoreProvider = StoreFactory(contextProvider, 4)
    databaseMigrationsProvider = DoubleCheck.provider(SourceFactory(contextProvider, 1))
    // The Database is built from the migrations provider, and both are scoped. The whole graph
    // works against one database instance, and the migrations object is created once.
    databaseProvider = DoubleCheck.provider(ModuleProvidesFactory(appModule, databaseMigrationsProvider, 2))
    notificationHelperProvider = ModelFactory(contextProvider, 4)
    accountRepositoryImplProvider = DoubleCheck.provider(
        CompositeFactory(contextProvider, preferencesStoreProvider, databaseProvider,
            RenderDefaultsFactory.InstanceHolder.INSTANCE, notificationHelperProvider, 0))
    // The impl provider and the module binding that exposes it as AccountRepository are both
    // scoped. So the module is asked once, with the single impl instance, and every consumer of
    // AccountRepository shares one object for the component's life. Each xxxRepositoryImpl and
    // xxxRepository pair below follows the same pattern.
    accountRepositoryProvider = DoubleCheck.provider(ModuleProvidesFactory(appModule, accountRepositoryImplProvider, 0))
    analyticsProvider = DoubleCheck.provider(StoreFactory(appModule))
    settingsRepositoryImplProvider = DoubleCheck.provider(EntryFactory(databaseProvider, 1))
    settingsRepositoryProvider = DoubleCheck.provider(ModuleSingleFactory(appModule, settingsRepositoryImplProvider, 5))
    baseUrlProvider = DoubleCheck.provider(ModelFactory(appModule))
    gsonProvider = DoubleCheck.provider(UseCaseFactory(appModule))
    // The interceptor takes the account repository, Gson and the base URL, so all three are
    // assigned above it. The OkHttpClient then takes this interceptor and the account repository,
    // and Retrofit takes the base URL, client and converter. This chain has to stay in this order.
    authInterceptorProvider = DoubleCheck.provider(TripleFactory(accountRepositoryProvider, gsonProvider, baseUrlProvider, 1))
    okHttpClientProvider = DoubleCheck.provider(ModulePairFactory(appModule, authInterceptorProvider, accountRepositoryProvider, 1))
    converterFactoryProvider = DoubleCheck.provider(ModuleSingleFactory(appModule, gsonProvider, 3))
    // There is one scoped Retrofit. Every Api provider built from it below shares one OkHttpClient
    // and one AuthInterceptor. Each Api provider is scoped as well, so each interface is created
    // once.
    retrofitProvider = DoubleCheck.provider(SharedFactory(appModule, baseUrlProvider, okHttpClientProvider, converterFactoryProvider))
    settingsApiProvider = DoubleCheck.provider(ModuleBindsFactory(appModule, retrofitProvider, 5))
    syncStateRepositoryImplProvider = DoubleCheck.provider(EntryFactory(databaseProvider, 0))
    syncStateRepositoryProvider = DoubleCheck.provider(ModuleSingleFactory(appModule, syncStateRepositoryImplProvider, 0))
    paywallRepositoryImplProvider = DoubleCheck.provider(DataFactory(contextProvider, 1))
    paywallRepositoryProvider = DoubleCheck.provider(ModuleBindsFactory(appModule, paywallRepositoryImplProvider, 6))
    getPaywallStateProvider = EntryFactory(paywallRepositoryProvider, 8)
    getAuthStateProvider = SourceFactory(accountRepositoryProvider, 3)
    // View model providers are unscoped here. Any reuse of a created view model is not handled by
    // this graph.
    launchViewModelProvider = SharedFactory(contextProvider, getPaywallStateProvider, getAuthStateProvider, analyticsProvider, 3)
    getUserEmailProvider = UseCaseFactory(accountRepositoryProvider, 0)
    getPremiumStatusProvider = LayerFactory(accountRepositoryProvider, 2)
    checkSubscriptionProvider = PairFactory(getUserEmailProvider, getPremiumStatusProvider, 1)
    documentNumberRepositoryImplProvider = DoubleCheck.provider(StoreFactory(databaseProvider, 1))
    documentNumberRepositoryProvider = DoubleCheck.provider(ModuleInstanceFactory(appModule, documentNumberRepositoryImplProvider, 5))
    documentNumberGeneratorProvider = SourceFactory(documentNumberRepositoryProvider, 8)
    // The invoices repository takes the document number generator and the database. The generator
    // in turn reads the document number repository, so both must be assigned before this line. The
    // estimates repository on the following lines takes only the database.
    invoicesRepositoryImplProvider = DoubleCheck.provider(PairFactory(documentNumberGeneratorProvider, databaseProvider, 0))
    invoicesRepositoryProvider = DoubleCheck.provider(ModuleProvidesFactory(appModule, invoicesRepositoryImplProvider, 4))
    estimatesRepositoryImplProvider = DoubleCheck.provider(ModelFactory(databaseProvider, 0))
    estimatesRepositoryProvider = DoubleCheck.provider(ModuleBindsFactory(appModule, estimatesRepositoryImplProvider, 2))
    propsFormatterProvider = EntryFactory(appModule)
    getUserPropsProvider = FilesFactory(accountRepositoryProvider, propsFormatterProvider, 1)
    sendUserPropsProvider = SendUserProps_Factory(contextProvider, accountRepositoryProvider, invoicesRepositoryProvider,
        estimatesRepositoryProvider, analyticsProvider, getUserPropsProvider)
    purchasesApiProvider = DoubleCheck.provider(ModuleInstanceFactory(appModule, retrofitProvider, 7))
    verifyPurchaseProvider = ImagesFactory(contextProvider, purchasesApiProvider, 1)
    restorePurchasesProvider = FilesFactory(contextProvider, purchasesApiProvider, 2)
    eventLoggerProvider = ModuleBindsFactory(appModule, contextProvider, 8)
    billingViewModelProvider = BillingViewModel_Factory(checkSubscriptionProvider, sendUserPropsProvider, analyticsProvider,
        verifyPurchaseProvider, restorePurchasesProvider, getAuthStateProvider, eventLoggerProvider, contextProvider)
    getCurrencySettingsProvider = StoreFactory(accountRepositoryProvider, 6)
    getNumberFormatProvider = UseCaseFactory(getCurrencySettingsProvider, 3)
    formatAmountProvider = PairFactory(accountRepositoryProvider, getNumberFormatProvider, 2)
    amountViewModelProvider = StoreFactory(formatAmountProvider, 10)
    itemsRepositoryImplProvider = DoubleCheck.provider(LayerFactory(databaseProvider, 0))
    itemsRepositoryProvider = DoubleCheck.provider(ModuleSingleFactory(appModule, itemsRepositoryImplProvider, 4))
    getItemsProvider = UseCaseFactory(itemsRepositoryProvider, 4)
    deleteItemProvider = DataFactory(itemsRepositoryProvider, 7)
    searchItemsProvider = SourceFactory(itemsRepositoryProvider, 7)
    itemsViewModelProvider = CompositeFactory(contextProvider, getItemsProvider, deleteItemProvider, searchItemsProvider,
        analyticsProvider, 3)
    getContactsProvider = SourceFactory(contextProvider, 4)
    clientsRepositoryImplProvider = DoubleCheck.provider(StoreFactory(databaseProvider, 0))
    clientsRepositoryProvider = DoubleCheck.provider(ModuleInstanceFactory(appModule, clientsRepositoryImplProvider, 0))
    getClientsProvider = TripleFactory(DocumentMapper_Factory.InstanceHolder.INSTANCE, getContactsProvider,
        clientsRepositoryProvider, 3)
    searchClientsProvider = TripleFactory(DocumentMapper_Factory.InstanceHolder.INSTANCE, clientsRepositoryProvider,
        getContactsProvider, 4)
    deleteClientProvider = EntryFactory(clientsRepositoryProvider, 4)
    clientsViewModelProvider = CompositeFactory(contextProvider, getClientsProvider, searchClientsProvider,
        deleteClientProvider, analyticsProvider, 2)
    themeManagerProvider = StoreFactory(accountRepositoryProvider, 9)
    imagesRepositoryImplProvider = DoubleCheck.provider(ImagesFactory(contextProvider, databaseProvider, 0))
    imagesRepositoryProvider = DoubleCheck.provider(ModuleInstanceFactory(appModule, imagesRepositoryImplProvider, 3))
    disablePushesProvider = DataFactory(accountRepositoryProvider, 2)
    logoutProvider = SharedFactory(accountRepositoryProvider, imagesRepositoryProvider, disablePushesProvider,
        sendUserPropsProvider, 0)
    getDocumentsStatsProvider = TripleFactory(getUserPropsProvider, invoicesRepositoryProvider, estimatesRepositoryProvider, 2)
    getAccountSettingsProvider = SourceFactory(accountRepositoryProvider, 2)
    getOnboardingStateProvider = StoreFactory(accountRepositoryProvider, 3)
    observeAccountProvider = ModelFactory(accountRepositoryProvider, 3)
    getSyncEnabledProvider = ModelFactory(accountRepositoryProvider, 2)
    moreViewModelProvider = MoreViewModel_Factory(contextProvider, analyticsProvider, accountRepositoryProvider,
        formatAmountProvider, getNumberFormatProvider, themeManagerProvider, logoutProvider, sendUserPropsProvider,
        getDocumentsStatsProvider, getAccountSettingsProvider, getOnboardingStateProvider, observeAccountProvider,
        getSyncEnabledProvider, disablePushesProvider)
    accountViewModelProvider = ModelFactory(accountRepositoryProvider, 7)
    amountSettingsViewModelProvider = StoreFactory(accountRepositoryProvider, 11)
    getTaxSettingsProvider = EntryFactory(accountRepositoryProvider, 9)
    taxSettingsViewModelProvider = PairFactory(getTaxSettingsProvider, formatAmountProvider, 5)
    getDeviceLocaleProvider = DataFactory(contextProvider, 8)
    getCountriesProvider = EntryFactory(contextProvider, 7)
    getSettingsProvider = LayerFactory(settingsRepositoryProvider, 4)
    templatesViewModelProvider = CompositeFactory(SettingsDefaultsFactory.InstanceHolder.INSTANCE, getDeviceLocaleProvider,
        getCountriesProvider, getSettingsProvider, analyticsProvider, 4)
    onboardingViewModelProvider = SourceFactory(analyticsProvider, 9)
    configSourceProvider = DoubleCheck.provider(ModuleInstanceFactory(appModule, gsonProvider, 2))
    configViewModelProvider = TripleFactory(configSourceProvider, accountRepositoryProvider, getAccountSettingsProvider, 14)
    getDocumentSettingsProvider = PairFactory(contextProvider, settingsRepositoryProvider, 3)
    numberFormatterProvider = UseCaseFactory(getDeviceLocaleProvider, 5)
    formatDateProvider = LayerFactory(appModule)
    documentSettingsViewModelProvider = TripleFactory(getDocumentSettingsProvider, numberFormatterProvider,
        formatDateProvider, 13)
    getLogoProvider = SourceFactory(imagesRepositoryProvider, 6)
    galleryViewModelProvider = ImagesFactory(getLogoProvider, analyticsProvider, 3)
    pdfFontLoaderProvider = LayerFactory(contextProvider, 5)
    getImagesProvider = SourceFactory(imagesRepositoryProvider, 5)
    getSignatureProvider = DataFactory(imagesRepositoryProvider, 6)
    getPhotosProvider = UseCaseFactory(imagesRepositoryProvider, 2)
    formatUtcDateProvider = SourceFactory(appModule)
    pdfRendererProvider = DataFactory(contextProvider, 5)
    // The invoice and estimate generators take the same eleven inputs in the same order. They
    // differ only in the trailing 1 or 0 and in the field they are stored in. The two editor view
    // models build these generators directly with the same argument order. An input added here
    // must be added at those two places too.
    invoicePdfGeneratorProvider = PdfGeneratorFactory(contextProvider, pdfFontLoaderProvider, getImagesProvider,
        getSignatureProvider, getPhotosProvider, formatUtcDateProvider, TotalsCalculator_Factory.InstanceHolder.INSTANCE,
        pdfRendererProvider, formatAmountProvider, getNumberFormatProvider, TaxCalculator_Factory.InstanceHolder.INSTANCE, 1)
    invoicePreviewViewModelProvider = FilesFactory(contextProvider, invoicePdfGeneratorProvider, 4)
    estimatePdfGeneratorProvider = PdfGeneratorFactory(contextProvider, pdfFontLoaderProvider, getImagesProvider,
        getSignatureProvider, getPhotosProvider, formatUtcDateProvider, TotalsCalculator_Factory.InstanceHolder.INSTANCE,
        pdfRendererProvider, formatAmountProvider, getNumberFormatProvider, TaxCalculator_Factory.InstanceHolder.INSTANCE, 0)
    estimatePreviewViewModelProvider = ImagesFactory(contextProvider, estimatePdfGeneratorProvider, 2)
    currencyViewModelProvider = DataFactory(CurrencyListFactory.InstanceHolder.INSTANCE, 9)
    getSubscriptionOfferProvider = StoreFactory(paywallRepositoryProvider, 8)
    subscriptionViewModelProvider = StorageFactory(contextProvider, getSubscriptionOfferProvider, 4)
    saveImageProvider = StoreFactory(imagesRepositoryProvider, 5)
    deleteImageProvider = EntryFactory(imagesRepositoryProvider, 6)
    recentFilesViewModelProvider = PairFactory(saveImageProvider, deleteImageProvider, 4)
    stripeApiProvider = DoubleCheck.provider(ModuleSingleFactory(appModule, retrofitProvider, 7))
    accountApiProvider = DoubleCheck.provider(ModuleBindsFactory(appModule, retrofitProvider, 0))
    fetchAccountInfoProvider = StorageFactory(analyticsProvider, accountApiProvider, 1)
    connectStripeProvider = TripleFactory(stripeApiProvider, fetchAccountInfoProvider, getPremiumStatusProvider, 5)
    stripeConnectViewModelProvider = TripleFactory(analyticsProvider, getUserEmailProvider, connectStripeProvider, 15)
    getStripeStatusProvider = ModelFactory(stripeApiProvider, 6)
    getStripeAccountProvider = DataFactory(accountRepositoryProvider, 3)
    notificationSchedulerProvider = StorageFactory(contextProvider, getStripeAccountProvider, 3)
    stripeSetupViewModelProvider = SharedFactory(analyticsProvider, getStripeStatusProvider, connectStripeProvider,
        notificationSchedulerProvider, 2)
    // The builder is sized for exactly 28 entries, one per put that follows. Adding or removing a
    // view model means changing this count with it. Every value is cast to Provider<ViewModel>
    // without a check, which is why the class suppresses UNCHECKED_CAST. So a provider put under
    // the wrong class key is not caught by the compiler and only fails when the created object is
    // used as that class.
    val viewModels = MapProviderFactory.builder<Class<out ViewModel>, ViewModel>(28)
    viewModels.put(LaunchViewModel::class.java, launchViewModelProvider as Provider<ViewModel>)
    viewModels.put(BillingViewModel::class.java, billingViewModelProvider as Provider<ViewModel>)
    viewModels.put(SheetViewModel::class.java, SheetViewModel_Factory.InstanceHolder.INSTANCE as Provider<ViewModel>)
    viewModels.put(DialogViewModel::class.java, DialogViewModel_Factory.InstanceHolder.INSTANCE as Provider<ViewModel>)
    viewModels.put(PickerViewModel::class.java, PickerViewModel_Factory.InstanceHolder.INSTANCE as Provider<ViewModel>)
    viewModels.put(AmountViewModel::class.java, amountViewModelProvider as Provider<ViewModel>)
    viewModels.put(ItemsViewModel::class.java, itemsViewModelProvider as Provider<ViewModel>)
    viewModels.put(ClientsViewModel::class.java, clientsViewModelProvider as Provider<ViewModel>)
    viewModels.put(MoreViewModel::class.java, moreViewModelProvider as Provider<ViewModel>)
    viewModels.put(AccountViewModel::class.java, accountViewModelProvider as Provider<ViewModel>)
    viewModels.put(AmountSettingsViewModel::class.java, amountSettingsViewModelProvider as Provider<ViewModel>)
    viewModels.put(TaxSettingsViewModel::class.java, taxSettingsViewModelProvider as Provider<ViewModel>)
    viewModels.put(SelectorViewModel::class.java, SelectorViewModel_Factory.InstanceHolder.INSTANCE as Provider<ViewModel>)
    viewModels.put(TemplatesViewModel::class.java, templatesViewModelProvider as Provider<ViewModel>)
    viewModels.put(InputViewModel::class.java, InputViewModel_Factory.InstanceHolder.INSTANCE as Provider<ViewModel>)
    viewModels.put(OnboardingViewModel::class.java, onboardingViewModelProvider as Provider<ViewModel>)
    viewModels.put(ConfigViewModel::class.java, configViewModelProvider as Provider<ViewModel>)
    viewModels.put(DocumentSettingsViewModel::class.java, documentSettingsViewModelProvider as Provider<ViewModel>)
    viewModels.put(GalleryViewModel::class.java, galleryViewModelProvider as Provider<ViewModel>)
    viewModels.put(OverviewViewModel::class.java, OverviewViewModel_Factory.InstanceHolder.INSTANCE as Provider<ViewModel>)
    viewModels.put(InvoicePreviewViewModel::class.java, invoicePreviewViewModelProvider as Provider<ViewModel>)
    viewModels.put(EstimatePreviewViewModel::class.java, estimatePreviewViewModelProvider as Provider<ViewModel>)
    viewModels.put(CurrencyViewModel::class.java, currencyViewModelProvider as Provider<ViewModel>)
    viewModels.put(SubscriptionViewModel::class.java, subscriptionViewModelProvider as Provider<ViewModel>)
    viewModels.put(HostViewModel::class.java, HostViewModel_Factory.InstanceHolder.INSTANCE as Provider<ViewModel>)
    viewModels.put(RecentFilesViewModel::class.java, recentFilesViewModelProvider as Provider<ViewModel>)
    viewModels.put(StripeConnectViewModel::class.java, stripeConnectViewModelProvider as Provider<ViewModel>)
    viewModels.put(StripeSetupViewModel::class.java, stripeSetupViewModelProvider as Provider<ViewModel>)
    // The map is built once and given to a single scoped ViewModelFactory. Every activity,
    // fragment, dialog, worker and service injected below therefore shares one factory and one set
    // of view model providers. A view model class left out of this map has no provider in it.
    // ReportViewModel, AuthViewModel, HistoryViewModel and the editor view models get their fields
    // through the inject methods further down instead.
    viewModelMapProvider = viewModels.build()
    // Scoped over the finished map, so the map must be assigned before this line.
    viewModelFactoryProvider = DoubleCheck.provider(StoreFactory(viewModelMapProvider, 2))
    saveSyncTimeProvider = EntryFactory(syncStateRepositoryProvider, 3)
    getSyncTimeProvider = DataFactory(syncStateRepositoryProvider, 4)
    hasPendingChangesProvider = SharedFactory(invoicesRepositoryProvider, estimatesRepositoryProvider, saveSyncTimeProvider,
        getSyncTimeProvider, 1)
    // The sync scheduler is scoped. MainActivity, AuthViewModel, both list fragments and
    // uploadData() all receive the same instance.
    syncSchedulerProvider = DoubleCheck.provider(TripleFactory(contextProvider, hasPendingChangesProvider,
        observeAccountProvider, 6))
    connectionMonitorProvider = DoubleCheck.provider(LayerFactory(contextProvider, 7))
    // Unlike the other repository impls, this provider is not scoped. Only the LocalAppRepository
    // binding on the next line is, so the impl is built once through that binding. Any direct
    // get() on localAppRepositoryImplProvider elsewhere would build another impl.
    localAppRepositoryImplProvider = SourceFactory(contextProvider, 0)
    localAppRepositoryProvider = DoubleCheck.provider(ModuleProvidesFactory(appModule, localAppRepositoryImplProvider, 5))
    reviewManagerProvider = DoubleCheck.provider(ModuleProvidesFactory(appModule, contextProvider, 7))
    contactsReaderProvider = DoubleCheck.provider(LayerFactory(contextProvider, 1))
    companyApiProvider = DoubleCheck.provider(ModuleSingleFactory(appModule, retrofitProvider, 1))
    companyRepositoryImplProvider = DoubleCheck.provider(DataFactory(databaseProvider, 0))
    companyRepositoryProvider = DoubleCheck.provider(ModuleBindsFactory(appModule, companyRepositoryImplProvider, 1))
    clientsApiProvider = DoubleCheck.provider(ModuleProvidesFactory(appModule, retrofitProvider, 1))
    itemsApiProvider = DoubleCheck.provider(ModuleInstanceFactory(appModule, retrofitProvider, 4))
    invoicesApiProvider = DoubleCheck.provider(ModuleBindsFactory(appModule, retrofitProvider, 4))
    estimatesApiProvider = DoubleCheck.provider(ModuleSingleFactory(appModule, retrofitProvider, 2))
    imagesApiProvider = DoubleCheck.provider(ModuleProvidesFactory(appModule, retrofitProvider, 3))
    linksApiProvider = DoubleCheck.provider(ModuleBindsFactory(appModule, retrofitProvider, 7))
    reportExportRepositoryImplProvider = DoubleCheck.provider(CompositeFactory(contextProvider, getDeviceLocaleProvider,
        formatAmountProvider, formatUtcDateProvider, databaseProvider, 1))
    reportExportRepositoryProvider = DoubleCheck.provider(ModuleSingleFactory(appModule, reportExportRepositoryImplProvider, 6))
    reportRepositoryImplProvider = DoubleCheck.provider(TripleFactory(formatAmountProvider, formatUtcDateProvider,
        databaseProvider, 0))
    reportRepositoryProvider = DoubleCheck.provider(ModuleInstanceFactory(appModule, reportRepositoryImplProvider, 6))
    uriWriterProvider = DoubleCheck.provider(EntryFactory(contextProvider, 2))
    uriExportProvider = DoubleCheck.provider(ModuleInstanceFactory(appModule, uriWriterProvider, 1))
    exportFileNamerProvider = LayerFactory(contextProvider, 3)
    reportPdfBuilderProvider = LayerFactory(contextProvider, 6)
    reportCsvBuilderProvider = ModelFactory(reportPdfBuilderProvider, 5)
    reportFileExporterProvider = DoubleCheck.provider(StorageFactory(exportFileNamerProvider, reportCsvBuilderProvider, 0))
    fileExportProvider = DoubleCheck.provider(ModuleProvidesFactory(appModule, reportFileExporterProvider, 6))
    driveUploaderProvider = DoubleCheck.provider(FilesFactory(contextProvider, reportCsvBuilderProvider, 0))
    driveExportProvider = DoubleCheck.provider(ModuleBindsFactory(appModule, driveUploaderProvider, 3))
    // AuthApi is built from the base URL and Gson only. It is not given retrofitProvider or
    // okHttpClientProvider, so it does not receive the shared client or its AuthInterceptor from
    // this graph.
    authApiProvider = DoubleCheck.provider(ModulePairFactory(appModule, baseUrlProvider, gsonProvider, 0))
    searchRepositoryImplProvider = DoubleCheck.provider(ModelFactory(databaseProvider, 1))
    searchRepositoryProvider = DoubleCheck.provider(ModuleProvidesFactory(appModule, searchRepositoryImplProvider, 8))
    getCompanyProvider = EntryFactory(companyRepositoryProvider, 5)
    downloadCompanyProvider = TripleFactory(companyApiProvider, accountRepositoryProvider, getCompanyProvider, 8)
    downloadSettingsProvider = TripleFactory(settingsApiProvider, accountRepositoryProvider, getSettingsProvider, 12)
    storeClientsProvider = UseCaseFactory(clientsRepositoryProvider, 1)
    downloadClientsProvider = TripleFactory(clientsApiProvider, accountRepositoryProvider, storeClientsProvider, 7)
    saveItemProvider = StoreFactory(itemsRepositoryProvider, 7)
    downloadItemsProvider = TripleFactory(itemsApiProvider, accountRepositoryProvider, saveItemProvider, 11)
    storeInvoicesProvider = FilesFactory(invoicesRepositoryProvider, sendUserPropsProvider, 3)
    downloadInvoicesProvider = TripleFactory(invoicesApiProvider, accountRepositoryProvider, storeInvoicesProvider, 10)
    storeEstimatesProvider = StorageFactory(estimatesRepositoryProvider, sendUserPropsProvider, 2)
    downloadEstimatesProvider = TripleFactory(estimatesApiProvider, accountRepositoryProvider, storeEstimatesProvider, 9)
    // Here DownloadAll feeds only the startup chain: downloadTask, then startupRunner, then
    // startupTasks. The DownloadAll inside fullSync() is built separately from the same parts in
    // the same order. Both end with getAuthState.
    downloadAllProvider = DownloadAll_Factory(downloadCompanyProvider, downloadSettingsProvider, downloadClientsProvider,
        downloadItemsProvider, downloadInvoicesProvider, downloadEstimatesProvider, getAuthStateProvider)
    downloadTaskProvider = StorageFactory(analyticsProvider, downloadAllProvider, 5)
    analyticsTaskProvider = SourceFactory(analyticsProvider, 10)
    syncTimeTaskProvider = TripleFactory(analyticsProvider, saveSyncTimeProvider, getSyncEnabledProvider, 16)
    cleanupTaskProvider = TripleFactory(analyticsProvider, contextProvider, databaseProvider, 17)
    // The runner is scoped, while its four task providers are not. The tasks are passed in this
    // order: download, analytics, sync time, cleanup.
    startupRunnerProvider = DoubleCheck.provider(SharedFactory(downloadTaskProvider, analyticsTaskProvider,
        syncTimeTaskProvider, cleanupTaskProvider, 4))
    startupTasksProvider = DoubleCheck.provider(FilesFactory(startupRunnerProvider, contextProvider, 5))
  }

  /**
   * All paywall fragments get the same five use cases: variant, products, prices, trial and timer.
   * Each is built fresh from the one PaywallRepository. The first-soft, holiday, sale and push
   * screens then add their own config on top.
   */
  override fun injectFirstSoftPaywallFragment(fragment: FirstSoftPaywallFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getPaywallVariant = getPaywallVariant()
    fragment.getPaywallProducts = getPaywallProducts()
    fragment.getPaywallPrices = getPaywallPrices()
    fragment.getPaywallTrial = getPaywallTrial()
    fragment.getPaywallTimer = getPaywallTimer()
    fragment.getFirstPaywallConfig = GetFirstPaywallConfig(paywallRepositoryProvider.get())
    fragment.markPaywallShown = MarkPaywallShown(accountRepositoryProvider.get())
  }

  override fun injectPhotosFragment(fragment: PhotosFragment) {
    injectBaseFragmentFields(fragment)
    fragment.photosAdapter = PhotosAdapter(getPhotos(), contextProvider.get())
  }

  override fun injectChristmasSecondPaywallFragment(fragment: ChristmasSecondPaywallFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getPaywallVariant = getPaywallVariant()
    fragment.getPaywallProducts = getPaywallProducts()
    fragment.getPaywallPrices = getPaywallPrices()
    fragment.getPaywallTrial = getPaywallTrial()
    fragment.getPaywallTimer = getPaywallTimer()
    fragment.getSecondHolidayConfig = GetHolidayConfig(paywallRepositoryProvider.get())
    // Flag(2) here, Option(2) at 926 and OfferSchedule() at 1298 are new per fragment. They carry
    // the same values as offerContainer(), offerReference(), offerDelegate(), offerBinding() and
    // offerWrapper(), which the base fields already set.
    fragment.offerFlag = Flag(2)
  }

  override fun injectMainFragment(fragment: MainFragment) {
    injectBaseFragmentFields(fragment)
    getPushPaywall()
    scheduleReminders()
  }

  override fun injectPreBlackFridayPaywallFragment(fragment: PreBlackFridayPaywallFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getPaywallVariant = getPaywallVariant()
    fragment.getPaywallProducts = getPaywallProducts()
    fragment.getPaywallPrices = getPaywallPrices()
    fragment.getPaywallTrial = getPaywallTrial()
    fragment.getPaywallTimer = getPaywallTimer()
    fragment.getSaleConfig = getSaleConfig()
  }

  override fun injectPaymentOptionsFragment(fragment: PaymentOptionsFragment) {
    injectBaseFragmentFields(fragment)
  }

  override fun injectEditDocumentClientFragment(fragment: EditDocumentClientFragment) {
    injectBaseFragmentFields(fragment)
    fragment.clientFieldsAdapter = clientFieldsAdapter()
  }

  override fun injectInvoiceFragment(fragment: InvoiceFragment) {
    injectBaseFragmentFields(fragment)
    fragment.documentPreview = documentPreview()
  }

  /**
   * contextCouple() is called once per report use case. Summary, by client, by item and totals
   * therefore each hold their own Couple and FormatAmount. Totals is the only one given both
   * report repositories. The three export paths use the scoped URI, file and Drive exporters.
   */
  override fun injectReportViewModel(viewModel: ReportViewModel) {
    viewModel.context = contextProvider.get()
    viewModel.getReportInvoices = GetReportInvoices(invoicesRepositoryProvider.get())
    viewModel.displayPreference = displayPreference()
    viewModel.getReportSummary = GetReportSummary(contextCouple(), reportExportRepositoryProvider.get())
    viewModel.getReportByClient = GetReportByClient(contextCouple(), reportRepositoryProvider.get())
    viewModel.getReportByItem = GetReportByItem(contextCouple(), reportRepositoryProvider.get())
    viewModel.getReportTotals = GetReportTotals(contextCouple(), reportRepositoryProvider.get(),
        reportExportRepositoryProvider.get())
    viewModel.exportToUri = ExportToUri(uriExportProvider.get())
    viewModel.exportToFile = ExportToFile(fileExportProvider.get())
    viewModel.exportToDrive = ExportToDrive(driveExportProvider.get())
    contextProvider.get()
    viewModel.reportCsvBuilder = ReportCsvBuilder(ReportPdfBuilder(contextProvider.get()))
    // The report view model and ReportFragment at 1286 both pass 2 here. The invoice list passes 1
    // and the estimate list passes 0.
    viewModel.sortPreference = SortPreference(accountRepositoryProvider.get(), 2)
    viewModel.totalsCalculator = TotalsCalculator()
    viewModel.analytics = analyticsProvider.get()
  }

  override fun injectMainActivity(activity: MainActivity) {
    // The factory is assigned first. It is the same scoped factory every fragment and dialog
    // receives through its base fields.
    activity.viewModelFactory = viewModelFactoryProvider.get()
    getAccountSettings()
    activity.syncScheduler = syncSchedulerProvider.get()
    scheduleReminders()
    getPushPaywall()
    analyticsProvider.get()
    activity.handleDeepLink = HandleDeepLink(contextProvider.get(), accountRepositoryProvider.get(), analyticsProvider.get())
  }

  override fun injectCurrencyListFragment(fragment: CurrencyListFragment) {
    injectBaseFragmentFields(fragment)
    fragment.currencyAdapter = CurrencyAdapter(contextProvider.get(), displayPreference(),
        FilterPreference(accountRepositoryProvider.get(), 1))
  }

  override fun injectSelectAmountDialog(dialog: SelectAmountDialog) {
    dialog.viewModelFactory = viewModelFactoryProvider.get()
    dialog.getCurrencySettings = getCurrencySettings()
    dialog.formatAmount = formatAmount()
    displayPreference()
    dialog.analytics = analyticsProvider.get()
    dialog.amountFormatPreview = AmountFormatPreview(getNumberFormat(), getCurrencySettings())
  }

  override fun injectNotificationActionReceiver(receiver: NotificationActionReceiver) {
    receiver.accountRepository = accountRepositoryProvider.get()
    receiver.notificationScheduler = notificationScheduler()
    receiver.notificationHelper = NotificationHelper(contextProvider.get())
    receiver.analytics = analyticsProvider.get()
  }

  override fun injectNotifyStripeWorker(worker: NotifyStripeWorker) {
    // Groups context, a fresh GetStripeAccount and analytics into one Trio. The scheduler set next
    // carries its own separate GetStripeAccount.
    worker.stripeCheck = Trio(contextProvider.get(), GetStripeAccount(accountRepositoryProvider.get()),
        analyticsProvider.get())
    worker.notificationScheduler = notificationScheduler()
  }

  override fun injectEditClientFragment(fragment: EditClientFragment) {
    injectBaseFragmentFields(fragment)
    fragment.clientFieldsAdapter = clientFieldsAdapter()
  }

  override fun injectEditItemFragment(fragment: EditItemFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getCurrencySettings = getCurrencySettings()
    fragment.formatAmount = formatAmount()
    displayPreference()
    fragment.itemPriceFormatter = ItemPriceFormatter(formatAmount())
  }

  override fun injectUploadImageWorker(worker: UploadImageWorker) {
    worker.imagesApi = imagesApiProvider.get()
    worker.imagesRepository = imagesRepositoryProvider.get()
    worker.getAuthState = getAuthState()
    worker.database = databaseProvider.get()
  }

  override fun injectBlackFridayPaywallFragment(fragment: BlackFridayPaywallFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getPaywallVariant = getPaywallVariant()
    fragment.getPaywallProducts = getPaywallProducts()
    fragment.getPaywallPrices = getPaywallPrices()
    fragment.getPaywallTrial = getPaywallTrial()
    fragment.getPaywallTimer = getPaywallTimer()
    fragment.getSaleOfferConfig = getSaleConfig()
    fragment.offerOption = Option(2)
  }

  override fun injectAuthViewModel(viewModel: AuthViewModel) {
    viewModel.context = contextProvider.get()
    fullSync()
    // Google, email and sign-up each get their own accountAssociation(). That means each has its
    // own FetchAccountInfo over the scoped AccountApi. All three use the one scoped AuthApi.
    viewModel.signIn = SignIn(analyticsProvider.get(),
        SignInWithGoogle(authApiProvider.get(), accountAssociation()),
        SignInWithEmail(authApiProvider.get(), accountAssociation()),
        SignUp(authApiProvider.get(), accountRepositoryProvider.get(), accountAssociation()),
        fullSync(), getAuthState(), localAppRepositoryProvider.get(), accountRepositoryProvider.get(), sendUserProps())
    viewModel.skipLogin = SkipLogin(localAppRepositoryProvider.get())
    viewModel.resetPassword = ResetPassword(authApiProvider.get(), accountRepositoryProvider.get(),
        localAppRepositoryProvider.get(), contextProvider.get())
    viewModel.markIntroSeen = MarkIntroSeen(localAppRepositoryProvider.get(), 0)
    viewModel.analytics = analyticsProvider.get()
    viewModel.contextBinding = contextBinding()
    viewModel.syncScheduler = syncSchedulerProvider.get()
    getLoginState()
    viewModel.getDocumentsLimit = getDocumentsLimit()
    // ClearLocalData receives these six repositories: invoices, estimates, company, items, clients
    // and settings. It is given none of the others from this graph.
    viewModel.clearLocalData = ClearLocalData(invoicesRepositoryProvider.get(), estimatesRepositoryProvider.get(),
        companyRepositoryProvider.get(), itemsRepositoryProvider.get(), clientsRepositoryProvider.get(),
        settingsRepositoryProvider.get())
  }

  override fun injectItemPickerViewModel(viewModel: ItemPickerViewModel) {
    contextProvider.get()
    displayPreference()
    viewModel.deleteItem = DeleteItem(itemsRepositoryProvider.get())
    viewModel.selector = Selector(2)
    viewModel.itemsLink = Link(itemsRepositoryProvider.get())
    viewModel.analytics = analyticsProvider.get()
  }

  override fun injectPaywallFragment(fragment: PaywallFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getPaywallVariant = getPaywallVariant()
    fragment.getPaywallProducts = getPaywallProducts()
    fragment.getPaywallPrices = getPaywallPrices()
    fragment.getPaywallTrial = getPaywallTrial()
    fragment.getPaywallTimer = getPaywallTimer()
  }

  override fun injectSignatureActivity(activity: SignatureActivity) {
    activity.themeManager = ThemeManager(accountRepositoryProvider.get())
    activity.analytics = analyticsProvider.get()
    activity.viewModelFactory = viewModelFactoryProvider.get()
  }

  override fun injectChristmasFirstPaywallFragment(fragment: ChristmasFirstPaywallFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getPaywallVariant = getPaywallVariant()
    fragment.getPaywallProducts = getPaywallProducts()
    fragment.getPaywallPrices = getPaywallPrices()
    fragment.getPaywallTrial = getPaywallTrial()
    fragment.getPaywallTimer = getPaywallTimer()
    fragment.getHolidayConfig = GetHolidayConfig(paywallRepositoryProvider.get())
  }

  override fun injectWelcomeViewModel(viewModel: WelcomeViewModel) {
    viewModel.observeAccount = ObserveAccount(accountRepositoryProvider.get())
    companyRepositoryProvider.get()
    settingsWrapper()
    getLoginState()
    viewModel.getAccountSettings = getAccountSettings()
    analyticsProvider.get()
  }

  override fun injectDashboardViewModel(viewModel: DashboardViewModel) {
    viewModel.displayPreference = displayPreference()
    viewModel.getReportInvoices = GetReportInvoices(invoicesRepositoryProvider.get())
  }

  fun createInvoice(): CreateInvoice {
    // Arguments in order: company holder, invoice delegate, settings container, default terms,
    // account repository. CreateEstimate at 1410 takes the same kinds but puts the account
    // repository before the terms and uses a Link instead of a Delegate.
    return CreateInvoice(companyHolder(), Delegate(invoicesRepositoryProvider.get()),
        Container(settingsRepositoryProvider.get()), getDefaultTerms(), accountRepositoryProvider.get())
  }

  override fun injectEstimatesFragment(fragment: EstimatesFragment) {
    injectBaseFragmentFields(fragment)
    fragment.formatAmount = formatAmount()
    // Each call to the static AppModule method returns a separate UTC date formatter. The fragment
    // field and any other call sites do not share one.
    fragment.formatUtcDate = SourceFactory.provideFormatUtcDate(appModule)
    fragment.listWrapper = Wrapper(contextProvider.get())
    fragment.syncScheduler = syncSchedulerProvider.get()
  }

  override fun injectMessagingService(service: MessagingService) {
    service.viewModelFactory = viewModelFactoryProvider.get()
  }

  override fun injectSplashFragment(fragment: SplashFragment) {
    injectBaseFragmentFields(fragment)
    fragment.startViewModelFactory = viewModelFactoryProvider.get()
  }

  override fun injectHistoryViewModel(viewModel: HistoryViewModel) {
    viewModel.context = contextProvider.get()
    viewModel.analytics = analyticsProvider.get()
    viewModel.getSearchHistory = GetSearchHistory(searchRepositoryProvider.get())
    viewModel.formatAmount = formatAmount()
    viewModel.saveSearchQuery = SaveSearchQuery(searchRepositoryProvider.get())
    viewModel.searchReference = Reference(searchRepositoryProvider.get())
    viewModel.getDocumentsStats = getDocumentsStats()
    viewModel.saveInvoice = saveInvoice()
    viewModel.mode = Mode(2)
    viewModel.modeLink = Link(Mode(2))
  }

  override fun injectFullScreenDialog(dialog: FullScreenDialog) {
    analyticsProvider.get()
    viewModelFactoryProvider.get()
    connectionMonitorProvider.get()
  }

  override fun injectEstimateFragment(fragment: EstimateFragment) {
    injectBaseFragmentFields(fragment)
    fragment.documentPreview = documentPreview()
  }

  override fun injectEditDocumentItemFragment(fragment: EditDocumentItemFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getCurrencySettings = getCurrencySettings()
    fragment.formatAmount = formatAmount()
    displayPreference()
    fragment.itemPriceFormatter = ItemPriceFormatter(formatAmount())
  }

  override fun injectInvoicesFragment(fragment: InvoicesFragment) {
    injectBaseFragmentFields(fragment)
    fragment.formatAmount = formatAmount()
    fragment.formatUtcDate = SourceFactory.provideFormatUtcDate(appModule)
    contextProvider.get()
    SourceFactory.provideFormatUtcDate(appModule)
    fragment.listWrapper = Wrapper(contextProvider.get())
    fragment.syncScheduler = syncSchedulerProvider.get()
  }

  override fun injectBaseFragment(fragment: BaseFragment) {
    injectBaseFragmentFields(fragment)
  }

  /**
   * Composes five parts: an invoice creator, a store that sends user props, a search reference,
   * Mode(2) and a document composite holding Mode(1). Worked count for one call: createInvoice()
   * makes 5 objects and storeInvoices() makes 4. The Reference and the Mode make 1 each,
   * documentComposite() makes 3, and SaveInvoice itself makes 1. That is 15 new objects per call,
   * all over the same repository singletons.
   */
  fun saveInvoice(): SaveInvoice {
    return SaveInvoice(createInvoice(), storeInvoices(), Reference(searchRepositoryProvider.get()), Mode(2),
        documentComposite())
  }

  override fun injectBusinessSettingsViewModel(viewModel: BusinessSettingsViewModel) {
    viewModel.context = contextProvider.get()
    viewModel.analytics = analyticsProvider.get()
    viewModel.getDocumentSettings = getDocumentSettings()
    viewModel.saveSettings = SaveSettings(settingsRepositoryProvider.get())
    viewModel.getPaymentMethods = getPaymentMethods()
    viewModel.getAuthState = getAuthState()
    viewModel.getDefaultTerms = getDefaultTerms()
    viewModel.getSyncTime = GetSyncTime(syncStateRepositoryProvider.get())
  }

  override fun injectInvoiceListViewModel(viewModel: InvoiceListViewModel) {
    viewModel.context = contextProvider.get()
    // Paid, unpaid and all each get their own DocumentMapper and InvoiceFilter. The three share
    // only the invoices repository.
    viewModel.getPaidInvoices = GetPaidInvoices(invoicesRepositoryProvider.get(), DocumentMapper(), invoiceFilter())
    viewModel.getUnpaidInvoices = GetUnpaidInvoices(invoicesRepositoryProvider.get(), DocumentMapper(), invoiceFilter())
    viewModel.getAllInvoices = GetAllInvoices(invoicesRepositoryProvider.get(), DocumentMapper(), invoiceFilter())
    // The invoice list passes 1 to each account-backed option and preference. The estimate list
    // passes 0 to filter, display and sort. The shared displayPreference() passes 2.
    viewModel.accountOption = AccountOption(accountRepositoryProvider.get(), 1)
    viewModel.displayPreference = DisplayPreference(accountRepositoryProvider.get(), 1)
    viewModel.accountWrapper = Wrapper(accountRepositoryProvider.get())
    viewModel.accountContainer = Container(accountRepositoryProvider.get())
    viewModel.sortPreference = SortPreference(accountRepositoryProvider.get(), 1)
    viewModel.searchDelegate = Delegate(searchRepositoryProvider.get())
    viewModel.mode = Mode(2)
    viewModel.getDocumentsStats = getDocumentsStats()
    viewModel.saveInvoice = saveInvoice()
    viewModel.saveSearchQuery = SaveSearchQuery(searchRepositoryProvider.get())
    viewModel.modeLink = Link(Mode(2))
    viewModel.analytics = analyticsProvider.get()
    viewModel.fullSync = fullSync()
  }

  override fun injectItemsListFragment(fragment: ItemsListFragment) {
    injectBaseFragmentFields(fragment)
    fragment.itemsAdapter = ItemsAdapter(formatAmount())
  }

  override fun injectFreeTrialPushWorker(worker: FreeTrialPushWorker) {
    getUserProps()
    worker.paywallRepository = paywallRepositoryProvider.get()
    analyticsProvider.get()
    scheduleReminders()
  }

  override fun injectCompanyEditViewModel(viewModel: CompanyEditViewModel) {
    contextProvider.get()
    viewModel.permissionsChecker = PermissionsChecker(contextProvider.get())
    companyRepositoryProvider.get()
    getCompany()
    viewModel.imagesWrapper = Wrapper(imagesRepositoryProvider.get())
    viewModel.getImages = getImages()
    viewModel.deleteImage = DeleteImage(imagesRepositoryProvider.get())
    viewModel.analytics = analyticsProvider.get()
  }

  override fun injectSyncDataWorker(worker: SyncDataWorker) {
    worker.fullSync = fullSync()
    worker.viewModelFactory = viewModelFactoryProvider.get()
  }

  override fun injectClientEditViewModel(viewModel: ClientEditViewModel) {
    viewModel.context = contextProvider.get()
    viewModel.analytics = analyticsProvider.get()
    // Save wraps the repository and contacts reader in a Combination, while update wraps them in a
    // Couple. Each gets its own ClientValidator and DocumentMapper.
    viewModel.saveClient = SaveClient(DocumentMapper(),
        Combination(clientsRepositoryProvider.get(), contactsReaderProvider.get()), ClientValidator(contextProvider.get()))
    viewModel.updateClient = UpdateClient(DocumentMapper(),
        Couple(clientsRepositoryProvider.get(), contactsReaderProvider.get()), ClientValidator(contextProvider.get()))
    viewModel.deleteClient = DeleteClient(clientsRepositoryProvider.get())
    viewModel.storeClients = storeClients()
  }

  override fun injectBusinessProfileViewModel(viewModel: BusinessProfileViewModel) {
    viewModel.context = contextProvider.get()
    viewModel.companyHolder = companyHolder()
    viewModel.getCompany = getCompany()
    viewModel.saveCompany = SaveCompany(companyRepositoryProvider.get())
    viewModel.analytics = analyticsProvider.get()
    viewModel.imagesWrapper = Wrapper(imagesRepositoryProvider.get())
    viewModel.getLogo = getLogo()
    viewModel.getSignature = getSignature()
    viewModel.getImages = getImages()
    viewModel.deleteImage = DeleteImage(imagesRepositoryProvider.get())
    viewModel.invoicesHolder = Holder(invoicesRepositoryProvider.get())
    viewModel.getInvoiceCount = GetInvoiceCount(invoicesRepositoryProvider.get())
    viewModel.getLoginState = getLoginState()
  }

  /**
   * Same inputs as notificationSchedulerProvider at 690, but a new scheduler is built on each
   * call. The notification receiver and the Stripe worker each get their own.
   */
  fun notificationScheduler(): NotificationScheduler {
    return NotificationScheduler(contextProvider.get(), GetStripeAccount(accountRepositoryProvider.get()))
  }

  override fun injectEditShippingFragment(fragment: EditShippingFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getCurrencySettings = getCurrencySettings()
    fragment.formatAmount = formatAmount()
    displayPreference()
  }

  /**
   * EditDocumentClientFragment and EditClientFragment both use this, and each gets a new adapter
   * and ImportContact. The contacts reader inside is the scoped singleton.
   */
  fun clientFieldsAdapter(): ClientFieldsAdapter {
    return ClientFieldsAdapter(contextProvider.get(),
        ImportContact(contextProvider.get(), contactsReaderProvider.get(), Container(clientsRepositoryProvider.get())))
  }

  override fun injectPhotosViewModel(viewModel: PhotosViewModel) {
    viewModel.imagesHolder = Holder(imagesRepositoryProvider.get())
    viewModel.saveImage = SaveImage(imagesRepositoryProvider.get())
  }

  /**
   * Clients, items and settings uploads all follow one pattern. Each takes a pending-changes
   * reader over its repository, the same repository, its Api and Variant(2).
   */
  fun uploadClients(): UploadClients {
    return UploadClients(PendingClients(clientsRepositoryProvider.get()), clientsRepositoryProvider.get(),
        clientsApiProvider.get(), Variant(2))
  }

  override fun injectHomeViewModel(viewModel: HomeViewModel) {
    viewModel.context = contextProvider.get()
    viewModel.getUserProps = getUserProps()
    viewModel.sendUserProps = sendUserProps()
    viewModel.getDocumentsStats = getDocumentsStats()
    viewModel.notificationPermission = NotificationPermission(contextProvider.get())
    viewModel.analytics = analyticsProvider.get()
    viewModel.getPremiumStatus = GetPremiumStatus(accountRepositoryProvider.get())
    viewModel.fullSync = fullSync()
    viewModel.fetchAccountInfo = fetchAccountInfo()
    viewModel.getUserEmail = GetUserEmail(accountRepositoryProvider.get())
    // StartupTasks is scoped, so every HomeViewModel injection receives the same instance.
    viewModel.startupTasks = startupTasksProvider.get()
    viewModel.syncStateContainer = Container(syncStateRepositoryProvider.get())
    accountLink()
    // offerContainer() wraps a Flag(2), and flagLink wraps a separate Flag(2). The two are
    // distinct objects with equal arguments.
    viewModel.offerContainer = offerContainer()
    viewModel.flagLink = Link(Flag(2))
    viewModel.getAuthState = getAuthState()
    viewModel.getDocumentsLimit = getDocumentsLimit()
    getReminderSettings()
    viewModel.getPaymentLinkSettings = getPaymentLinkSettings()
    companyRepositoryProvider.get()
    viewModel.accountOption = AccountOption(accountRepositoryProvider.get(), 0)
  }

  /**
   * Upload parts are given in this order: items, clients, settings, company, estimate changes,
   * invoice changes. The company and estimate uploads each get their own imageUploadHolder(). The
   * sync scheduler passed in is the shared singleton.
   */
  fun uploadData(): UploadData {
    return UploadData(uploadItems(), uploadClients(), uploadSettings(),
        UploadCompany(PendingCompany(companyRepositoryProvider.get()), imageUploadHolder(), Variant(2),
            companyApiProvider.get(), companyRepositoryProvider.get()),
        UploadEstimateChanges(PendingEstimates(estimatesRepositoryProvider.get()), uploadEstimates()),
        UploadInvoiceChanges(PendingInvoices(invoicesRepositoryProvider.get()), uploadInvoices()),
        syncSchedulerProvider.get(), getAuthState())
  }

  override fun injectItemEditViewModel(viewModel: ItemEditViewModel) {
    contextProvider.get()
    viewModel.saveItem = SaveItem(itemsRepositoryProvider.get())
    viewModel.analytics = analyticsProvider.get()
    viewModel.deleteItem = DeleteItem(itemsRepositoryProvider.get())
  }

  override fun injectRecentFilesFragment(fragment: RecentFilesFragment) {
    injectBaseFragmentFields(fragment)
    fragment.recentFilesAdapter = RecentFilesAdapter(contextProvider.get())
  }

  /**
   * Builds a new PropsFormatter on each call. The provider form at 599 takes its formatter from
   * propsFormatterProvider instead; both end up with a formatter over the one AccountRepository.
   */
  fun getUserProps(): GetUserProps {
    return GetUserProps(accountRepositoryProvider.get(), PropsFormatter())
  }

  override fun injectSignaturePadViewModel(viewModel: SignaturePadViewModel) {
    viewModel.context = contextProvider.get()
    viewModel.analytics = analyticsProvider.get()
  }

  fun uploadItems(): UploadItems {
    return UploadItems(PendingItems(itemsRepositoryProvider.get()), itemsRepositoryProvider.get(),
        itemsApiProvider.get(), Variant(2))
  }

  override fun injectEstimateListViewModel(viewModel: EstimateListViewModel) {
    viewModel.context = contextProvider.get()
    viewModel.analytics = analyticsProvider.get()
    // Each estimate query gets its own DocumentMapper and EstimateFilter, mirroring the invoice
    // list. Unlike InvoiceFilter, EstimateFilter takes no Setting.
    viewModel.getAcceptedEstimates = GetAcceptedEstimates(estimatesRepositoryProvider.get(), DocumentMapper(),
        EstimateFilter())
    viewModel.getPendingEstimates = GetPendingEstimates(estimatesRepositoryProvider.get(), DocumentMapper(),
        EstimateFilter())
    viewModel.getAllEstimates = GetAllEstimates(estimatesRepositoryProvider.get(), DocumentMapper(), EstimateFilter())
    viewModel.filterPreference = FilterPreference(accountRepositoryProvider.get(), 0)
    viewModel.displayPreference = DisplayPreference(accountRepositoryProvider.get(), 0)
    viewModel.sortPreference = SortPreference(accountRepositoryProvider.get(), 0)
    viewModel.fullSync = fullSync()
  }

  fun documentPreview(): DocumentPreview {
    return DocumentPreview(contextProvider.get(), formatAmount(), Link(getCurrencySettings()), TotalsCalculator())
  }

  fun uploadSettings(): UploadSettings {
    return UploadSettings(PendingSettings(settingsRepositoryProvider.get()), settingsRepositoryProvider.get(),
        settingsApiProvider.get(), Variant(2))
  }

  override fun injectBaseApp(app: BaseApp) {
    contextProvider.get()
    accountRepositoryProvider.get()
    // Built directly rather than through themeManagerProvider. The input is the same single
    // AccountRepository.
    app.themeManager = ThemeManager(accountRepositoryProvider.get())
    app.analytics = analyticsProvider.get()
    uploadSettings()
    saveSyncTime()
    app.contextHolder = Holder(contextProvider.get())
  }

  /**
   * A new Composite of context and ImagesApi is built per call. Company and estimate uploads
   * therefore never share one holder.
   */
  fun imageUploadHolder(): Holder {
    return Holder(Composite(contextProvider.get(), imagesApiProvider.get()))
  }

  override fun injectUploadDataWorker(worker: UploadDataWorker) {
    worker.uploadData = uploadData()
  }

  override fun injectReportFragment(fragment: ReportFragment) {
    injectBaseFragmentFields(fragment)
    fragment.sortPreference = SortPreference(accountRepositoryProvider.get(), 2)
    fragment.formatAmount = formatAmount()
  }

  override fun injectCyberMondayPaywallFragment(fragment: CyberMondayPaywallFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getPaywallVariant = getPaywallVariant()
    fragment.getPaywallProducts = getPaywallProducts()
    fragment.getPaywallPrices = getPaywallPrices()
    fragment.getPaywallTrial = getPaywallTrial()
    fragment.getPaywallTimer = getPaywallTimer()
    fragment.getSaleOfferConfig = getSaleConfig()
    fragment.offerSchedule = OfferSchedule()
  }

  override fun injectPaymentsFragment(fragment: PaymentsFragment) {
    injectBaseFragmentFields(fragment)
    // The payments adapter gets its own NumberFormatter over a fresh GetDeviceLocale. This mirrors
    // numberFormatterProvider, but is built directly.
    fragment.paymentsAdapter = PaymentsAdapter(formatAmount(), FormatDate(),
        NumberFormatter(GetDeviceLocale(contextProvider.get())))
  }

  override fun injectBaseBottomDialog(dialog: BaseBottomDialog) {
    dialog.viewModelFactory = viewModelFactoryProvider.get()
    dialog.getCurrencySettings = getCurrencySettings()
    dialog.formatAmount = formatAmount()
    displayPreference()
    dialog.analytics = analyticsProvider.get()
  }

  /**
   * Every call builds the whole download and upload tree anew. That is six download steps with
   * their store use cases, plus uploadData() with its parts. Only the APIs, repositories, sync
   * scheduler and context come from scoped singletons and are shared between trees. Download order
   * here is company, settings, clients, items, invoices, estimates, the same as the DownloadAll at
   * 773. A step added to one should be added to the other.
   */
  fun fullSync(): FullSync {
    return FullSync(
        DownloadAll(
            DownloadCompany(companyApiProvider.get(), accountRepositoryProvider.get(), getCompany()),
            DownloadSettings(settingsApiProvider.get(), accountRepositoryProvider.get(),
                GetSettings(settingsRepositoryProvider.get())),
            DownloadClients(clientsApiProvider.get(), accountRepositoryProvider.get(), storeClients()),
            DownloadItems(itemsApiProvider.get(), accountRepositoryProvider.get(), SaveItem(itemsRepositoryProvider.get())),
            DownloadInvoices(invoicesApiProvider.get(), accountRepositoryProvider.get(), storeInvoices()),
            DownloadEstimates(estimatesApiProvider.get(), accountRepositoryProvider.get(),
                StoreEstimates(estimatesRepositoryProvider.get(), sendUserProps())),
            getAuthState()),
        uploadData())
  }

  override fun injectClientPickerViewModel(viewModel: ClientPickerViewModel) {
    contextProvider.get()
    clientsRepositoryProvider.get()
    viewModel.getClient = GetClient(clientsRepositoryProvider.get())
    viewModel.deleteClient = DeleteClient(clientsRepositoryProvider.get())
    viewModel.analytics = analyticsProvider.get()
  }

  override fun injectClientEditorViewModel(viewModel: ClientEditorViewModel) {
    contextProvider.get()
    viewModel.storeClients = storeClients()
    viewModel.analytics = analyticsProvider.get()
    accountRepositoryProvider.get()
    imagesRepositoryProvider.get()
    DisablePushes(accountRepositoryProvider.get())
    sendUserProps()
    viewModel.getLastInvoice = GetLastInvoice(invoicesRepositoryProvider.get())
    viewModel.invoicesWrapper = Wrapper(invoicesRepositoryProvider.get())
    viewModel.estimatesWrapper = Wrapper(estimatesRepositoryProvider.get())
  }

  override fun injectInvoiceEditorViewModel(viewModel: InvoiceEditorViewModel) {
    accountLink()
    getUserProps()
    viewModel.context = contextProvider.get()
    viewModel.documentComposite = documentComposite()
    viewModel.totalsCalculator = TotalsCalculator()
    viewModel.formatAmount = formatAmount()
    viewModel.invoicesBinding = Binding(invoicesRepositoryProvider.get())
    viewModel.storeInvoices = storeInvoices()
    viewModel.getDocumentsStats = getDocumentsStats()
    viewModel.duplicateInvoice = DuplicateInvoice(Delegate(invoicesRepositoryProvider.get()))
    viewModel.createInvoice = createInvoice()
    viewModel.invoicesLink = Link(invoicesRepositoryProvider.get())
    // This follows the argument order of invoicePdfGeneratorProvider: context, font loader,
    // images, signature, photos, UTC date formatter, totals, renderer, amount formatter, number
    // format, tax. The generator, its PdfFontLoader, PdfRenderer and both calculators are new for
    // each injected editor. Only the context and repositories behind them are shared singletons.
    viewModel.pdfGenerator = InvoicePdfGenerator(contextProvider.get(), PdfFontLoader(contextProvider.get()), getImages(),
        getSignature(), getPhotos(), SourceFactory.provideFormatUtcDate(appModule), TotalsCalculator(),
        PdfRenderer(contextProvider.get()), formatAmount(), getNumberFormat(), TaxCalculator())
    viewModel.getDocumentSettings = getDocumentSettings()
    viewModel.getDefaultTerms = getDefaultTerms()
    viewModel.documentKind = Kind(1)
    // The editor gets its own client, item and invoice uploaders, separate from those built inside
    // uploadData(). They share only the Api and repository singletons.
    viewModel.uploadInvoice = UploadInvoiceWithRelations(uploadClients(), uploadItems(), uploadInvoices())
    localAppReference()
    localAppRepositoryProvider.get()
    viewModel.linksBinding = Binding(linksApiProvider.get())
    viewModel.createPaymentLink = CreatePaymentLink(linksApiProvider.get())
    viewModel.dateCouple = Couple(contextProvider.get(), SourceFactory.provideFormatUtcDate(appModule))
    viewModel.analytics = analyticsProvider.get()
    viewModel.formatUtcDate = SourceFactory.provideFormatUtcDate(appModule)
    viewModel.clientsHolder = Holder(clientsRepositoryProvider.get())
    viewModel.contextBinding = contextBinding()
    viewModel.getSignature = getSignature()
    viewModel.getLogo = getLogo()
    viewModel.getImages = getImages()
    viewModel.clientMapper = ClientMapper()
    viewModel.getPaymentMethods = getPaymentMethods()
    viewModel.companyDelegate = Delegate(companyRepositoryProvider.get())
    viewModel.getCompany = getCompany()
    viewModel.getAuthState = getAuthState()
    viewModel.getReminderSettings = getReminderSettings()
    viewModel.getPaymentLinkSettings = getPaymentLinkSettings()
    settingsWrapper()
  }

  override fun injectPushActionPaywallFragment(fragment: PushActionPaywallFragment) {
    injectBaseFragmentFields(fragment)
    fragment.getPaywallVariant = getPaywallVariant()
    fragment.getPaywallProducts = getPaywallProducts()
    fragment.getPaywallPrices = getPaywallPrices()
    fragment.getPaywallTrial = getPaywallTrial()
    fragment.getPaywallTimer = getPaywallTimer()
    fragment.getPushPaywall = getPushPaywall()
  }

  override fun injectEstimateEditorViewModel(viewModel: EstimateEditorViewModel) {
    accountLink()
    getUserProps()
    viewModel.context = contextProvider.get()
    viewModel.documentComposite = documentComposite()
    viewModel.totalsCalculator = TotalsCalculator()
    viewModel.formatAmount = formatAmount()
    viewModel.createEstimate = CreateEstimate(companyHolder(), Link(estimatesRepositoryProvider.get()),
        Container(settingsRepositoryProvider.get()), accountRepositoryProvider.get(), getDefaultTerms())
    viewModel.estimatesContainer = Container(estimatesRepositoryProvider.get())
    viewModel.estimatesHolder = Holder(estimatesRepositoryProvider.get())
    viewModel.storeEstimates = StoreEstimates(estimatesRepositoryProvider.get(), sendUserProps())
    viewModel.duplicateEstimate = DuplicateEstimate(Link(estimatesRepositoryProvider.get()))
    // The estimate version takes clients, items and estimates in the same order as the invoice
    // editor's UploadInvoiceWithRelations.
    viewModel.uploadEstimate = UploadEstimateWithRelations(uploadClients(), uploadItems(), uploadEstimates())
    // Conversion writes through the invoices repository singleton. It gets its own
    // GetPaymentMethods over the account repository.
    viewModel.convertToInvoice = ConvertToInvoice(invoicesRepositoryProvider.get(), getPaymentMethods())
    // Same argument order as estimatePdfGeneratorProvider and the invoice editor's generator. Keep
    // the three in step when the generator's inputs change.
    viewModel.pdfGenerator = EstimatePdfGenerator(contextProvider.get(), PdfFontLoader(contextProvider.get()), getImages(),
        getSignature(), getPhotos(), SourceFactory.provideFormatUtcDate(appModule), TotalsCalculator(),
        PdfRenderer(contextProvider.get()), formatAmount(), getNumberFormat(), TaxCalculator())
    viewModel.getDocumentSettings = getDocumentSettings()
    viewModel.getDefaultTerms = getDefaultTerms()
    localAppReference()
    localAppRepositoryProvider.get()
    viewModel.linksBinding = Binding(linksApiProvider.get())
    viewModel.createPaymentLink = CreatePaymentLink(linksApiProvider.get())
    viewModel.analytics = analyticsProvider.get()
    viewModel.formatUtcDate = SourceFactory.provideFormatUtcDate(appModule)
    viewModel.getDocumentsStats = getDocumentsStats()
    viewModel.clientsHolder = Holder(clientsRepositoryProvider.get())
    viewModel.contextBinding = contextBinding()
    viewModel.getSignature = getSignature()
    viewModel.getLogo = getLogo()
    viewModel.getImages = getImages()
    viewModel.clientMapper = ClientMapper()
    viewModel.getAuthState = getAuthState()
    viewModel.companyDelegate = Delegate(companyRepositoryProvider.get())
    viewModel.getCompany = getCompany()
    viewModel.getReminderSettings = getReminderSettings()
    viewModel.getPaymentLinkSettings = getPaymentLinkSettings()
    settingsWrapper()
    viewModel.getPaymentMethods = getPaymentMethods()
  }

  fun getAccountSettings(): GetAccountSettings {
    return GetAccountSettings(accountRepositoryProvider.get())
  }

  fun getPaywallProducts(): GetPaywallProducts {
    return GetPaywallProducts(paywallRepositoryProvider.get())
  }

  fun getPaywallPrices(): GetPaywallPrices {
    return GetPaywallPrices(paywallRepositoryProvider.get())
  }

  fun getPaywallVariant(): GetPaywallVariant {
    return GetPaywallVariant(paywallRepositoryProvider.get())
  }

  fun getPushPaywall(): GetPushPaywall {
    return GetPushPaywall(paywallRepositoryProvider.get())
  }

  fun getImages(): GetImages {
    return GetImages(imagesRepositoryProvider.get())
  }

  fun getPaywallTrial(): GetPaywallTrial {
    return GetPaywallTrial(paywallRepositoryProvider.get())
  }

  fun getPaywallTimer(): GetPaywallTimer {
    return GetPaywallTimer(paywallRepositoryProvider.get())
  }

  fun getDefaultTerms(): GetDefaultTerms {
    return GetDefaultTerms(contextProvider.get())
  }

  fun getDocumentSettings(): GetDocumentSettings {
    return GetDocumentSettings(contextProvider.get(), settingsRepositoryProvider.get())
  }

  fun getPhotos(): GetPhotos {
    return GetPhotos(imagesRepositoryProvider.get())
  }

  fun getSignature(): GetSignature {
    return GetSignature(imagesRepositoryProvider.get())
  }

  fun getPaymentMethods(): GetPaymentMethods {
    return GetPaymentMethods(accountRepositoryProvider.get())
  }

  fun getReminderSettings(): GetReminderSettings {
    return GetReminderSettings(accountRepositoryProvider.get())
  }

  fun accountAssociation(): Association {
    return Association(accountRepositoryProvider.get(), fetchAccountInfo())
  }

  fun settingsWrapper(): Wrapper {
    return Wrapper(settingsRepositoryProvider.get())
  }

  fun offerReference(): Reference {
    return Reference(Option(2))
  }

  fun offerDelegate(): Delegate {
    return Delegate(Option(2))
  }

  fun offerContainer(): Container {
    return Container(Flag(2))
  }

  fun offerBinding(): Binding {
    return Binding(OfferSchedule())
  }

  fun offerWrapper(): Wrapper {
    return Wrapper(OfferSchedule())
  }

  fun accountLink(): Link {
    return Link(accountRepositoryProvider.get())
  }

  fun invoiceFilter(): InvoiceFilter {
    return InvoiceFilter(Setting(1))
  }

  fun getDocumentsLimit(): GetDocumentsLimit {
    return GetDocumentsLimit(invoicesRepositoryProvider.get(), estimatesRepositoryProvider.get(),
        accountRepositoryProvider.get())
  }

  /**
   * Pairs Selector(2) with Mode(1). saveInvoice() passes Mode(2) beside this composite, so a
   * SaveInvoice holds both Mode values.
   */
  fun documentComposite(): Composite {
    return Composite(Selector(2), Mode(1))
  }

  fun storeClients(): StoreClients {
    return StoreClients(clientsRepositoryProvider.get())
  }

  fun getCompany(): GetCompany {
    return GetCompany(companyRepositoryProvider.get())
  }

  /**
   * Each call also builds a full SendUserProps chain, so every invoice store carries its own props
   * sender. StoreEstimates is built the same way where it appears inline.
   */
  fun storeInvoices(): StoreInvoices {
    return StoreInvoices(invoicesRepositoryProvider.get(), sendUserProps())
  }

  fun getLogo(): GetLogo {
    return GetLogo(imagesRepositoryProvider.get())
  }

  fun getPaymentLinkSettings(): GetPaymentLinkSettings {
    return GetPaymentLinkSettings(accountRepositoryProvider.get())
  }

  fun scheduleReminders(): ScheduleReminders {
    return ScheduleReminders(contextProvider.get(), accountRepositoryProvider.get())
  }

  /**
   * This follows the argument order of SendUserProps_Factory at 600: context, account, invoices,
   * estimates, analytics, user props. Each call also builds a new GetUserProps and PropsFormatter.
   */
  fun sendUserProps(): SendUserProps {
    return SendUserProps(contextProvider.get(), accountRepositoryProvider.get(), invoicesRepositoryProvider.get(),
        estimatesRepositoryProvider.get(), analyticsProvider.get(), getUserProps())
  }

  fun getDocumentsStats(): GetDocumentsStats {
    return GetDocumentsStats(getUserProps(), invoicesRepositoryProvider.get(), estimatesRepositoryProvider.get())
  }

  fun getAuthState(): GetAuthState {
    return GetAuthState(accountRepositoryProvider.get())
  }

  fun localAppReference(): Reference {
    return Reference(localAppRepositoryProvider.get())
  }

  /**
   * Estimates get an image upload holder; invoices at 1592 do not. Both take Variant(2) and a
   * fresh SaveSyncTime.
   */
  fun uploadEstimates(): UploadEstimates {
    return UploadEstimates(imageUploadHolder(), Variant(2), estimatesApiProvider.get(), estimatesRepositoryProvider.get(),
        saveSyncTime())
  }

  fun uploadInvoices(): UploadInvoices {
    return UploadInvoices(Variant(2), invoicesApiProvider.get(), invoicesRepositoryProvider.get(), saveSyncTime())
  }

  /**
   * Each upload use case gets its own SaveSyncTime. All of them write through the single
   * SyncStateRepository.
   */
  fun saveSyncTime(): SaveSyncTime {
    return SaveSyncTime(syncStateRepositoryProvider.get())
  }

  fun contextBinding(): Binding {
    return Binding(contextProvider.get())
  }

  fun getLoginState(): GetLoginState {
    return GetLoginState(accountRepositoryProvider.get())
  }

  /**
   * Each call makes its own GetCurrencySettings. In AmountFormatPreview, the number format and the
   * currency settings passed beside it are therefore distinct objects over the same repository.
   */
  fun getNumberFormat(): GetNumberFormat {
    return GetNumberFormat(getCurrencySettings())
  }

  /**
   * One call constructs three objects: GetCurrencySettings, then GetNumberFormat around it, then
   * FormatAmount. All of them read the one AccountRepository. Injectors calling formatAmount()
   * several times get separate formatters over that same repository.
   */
  fun formatAmount(): FormatAmount {
    return FormatAmount(accountRepositoryProvider.get(), getNumberFormat())
  }

  fun contextCouple(): Couple {
    return Couple(contextProvider.get(), formatAmount())
  }

  fun fetchAccountInfo(): FetchAccountInfo {
    return FetchAccountInfo(analyticsProvider.get(), accountApiProvider.get())
  }

  fun getSaleConfig(): GetSaleConfig {
    return GetSaleConfig(paywallRepositoryProvider.get())
  }

  fun companyHolder(): Holder {
    return Holder(companyRepositoryProvider.get())
  }

  fun displayPreference(): DisplayPreference {
    return DisplayPreference(accountRepositoryProvider.get(), 2)
  }

  fun getCurrencySettings(): GetCurrencySettings {
    return GetCurrencySettings(accountRepositoryProvider.get())
  }

  // Fields shared by every BaseFragment.
  private fun injectBaseFragmentFields(instance: BaseFragment): BaseFragment {
    // Every fragment injector calls this before setting its own fields, so a subclass assignment
    // to any of these fields would win. The five offer objects are built fresh on each call, so no
    // two fragments share them. The instance is returned for chaining; the callers here ignore the
    // result.
    instance.viewModelFactory = viewModelFactoryProvider.get()
    instance.analytics = analyticsProvider.get()
    connectionMonitorProvider.get()
    localAppReference()
    instance.reviewManager = reviewManagerProvider.get()
    instance.getAccountSettings = getAccountSettings()
    instance.offerDelegate = offerDelegate()
    instance.offerWrapper = offerWrapper()
    instance.offerContainer = offerContainer()
    instance.offerReference = offerReference()
    instance.offerBinding = offerBinding()
    return instance
  }

}
