/*
 * Declares the dependency-injection entry points: one void method per target type, each taking the
 * instance whose dependencies are to be filled in. An implementing class supplies the bodies. The
 * interface holds no state and returns nothing, so any effect shows only in the object passed.
 * Some types also get a default inject overload that forwards to the named method, so a caller can
 * write inject(this) and the compiler picks the target from the argument's declared type.
 */
package app.di;

import app.invoice.actions.InvoiceEditViewModel;

import com.mivotor.invoices.BaseApp;
import com.mivotor.invoices.data.fcm.MessagingService;
import com.mivotor.invoices.data.image_store.UploadImageWorker;
import com.mivotor.invoices.data.workers.FreeTrialPushWorker;
import com.mivotor.invoices.data.workers.NotifyStripeWorker;
import com.mivotor.invoices.data.workers.SyncDataWorker;
import com.mivotor.invoices.data.workers.UploadDataWorker;
import com.mivotor.invoices.domain.usecases.notification.NotificationActionReceiver;
import com.mivotor.invoices.ui.MainActivity;
import com.mivotor.invoices.ui.base.BaseBottomDialog;
import com.mivotor.invoices.ui.base.BaseFragment;
import com.mivotor.invoices.ui.base.FullScreenDialog;
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment;
import com.mivotor.invoices.ui.base.editor.image_dialog.recent.RecentFilesFragment;
import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment;
import com.mivotor.invoices.ui.base.editor.payments.PaymentsFragment;
import com.mivotor.invoices.ui.base.editor.photos.PhotosFragment;
import com.mivotor.invoices.ui.base.editor.shipping.EditShippingFragment;
import com.mivotor.invoices.ui.main.MainFragment;
import com.mivotor.invoices.ui.main.auth.AuthViewModel;
import com.mivotor.invoices.ui.main.estimate.EstimateFragment;
import com.mivotor.invoices.ui.main.estimates.EstimatesFragment;
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment;
import com.mivotor.invoices.ui.main.invoices.InvoicesFragment;
import com.mivotor.invoices.ui.main.more.clients.edit.EditClientFragment;
import com.mivotor.invoices.ui.main.more.items.ItemsListFragment;
import com.mivotor.invoices.ui.main.more.items.edit.EditItemFragment;
import com.mivotor.invoices.ui.main.more.payment_options.PaymentOptionsFragment;
import com.mivotor.invoices.ui.main.more.settings.amount.SelectAmountDialog;
import com.mivotor.invoices.ui.main.more.settings.currency.CurrencyListFragment;
import com.mivotor.invoices.ui.main.report.ReportFragment;
import com.mivotor.invoices.ui.main.report.ReportViewModel;
import com.mivotor.invoices.ui.paywall.PaywallFragment;
import com.mivotor.invoices.ui.paywall.black_friday_paywall.BlackFridayPaywallFragment;
import com.mivotor.invoices.ui.paywall.black_friday_paywall.CyberMondayPaywallFragment;
import com.mivotor.invoices.ui.paywall.black_friday_paywall.PreBlackFridayPaywallFragment;
import com.mivotor.invoices.ui.paywall.first_soft_paywall.FirstSoftPaywallFragment;
import com.mivotor.invoices.ui.paywall.push_action_paywall.PushActionPaywallFragment;
import com.mivotor.invoices.ui.paywall.xmas.ChristmasFirstPaywallFragment;
import com.mivotor.invoices.ui.paywall.xmas.ChristmasSecondPaywallFragment;
import com.mivotor.invoices.ui.signature.SignatureActivity;
import com.mivotor.invoices.ui.splash.SplashFragment;

import app.invoice.list.TimeTrackerViewModel;

import app.client.edit.EditClientViewModel;

import app.main.MainViewModel;

import app.client.editor.ClientEditorViewModel;

import app.estimate.EstimateEditorViewModel;
import app.invoice.itemeditor.DocumentItemEditorViewModel;
import app.currency.CurrencySelectionViewModel;
import app.payment2.PaymentOptionsViewModel;
import app.company.editor.DocumentCompanyViewModel;
import app.company.CompanyDetailsViewModel;
import app.photoeditor.PhotosViewModel;
import app.itemeditor.ItemEditorViewModel;
import app.paymentinstructions.PaymentInstructionsViewModel;
import app.clients.select.ClientsViewModel;
import app.estimates.EstimatesViewModel;
import auth.SessionViewModel;

/**
 * Every abstract method takes exactly one argument, the object to populate. Method names and
 * parameter types do not always match, so find the method a class uses by its parameter type, not
 * by its name.
 */
public interface AppInjector {
    void injectBaseApp(BaseApp baseApp);

    void injectMainActivity(MainActivity mainActivity);

    void injectMessagingService(MessagingService messagingService);

    void injectNotificationActionReceiver(NotificationActionReceiver notificationActionReceiver);

    void injectChristmasSecondPaywallFragment(ChristmasSecondPaywallFragment christmasSecondPaywallFragment);

    void injectChristmasFirstPaywallFragment(ChristmasFirstPaywallFragment christmasFirstPaywallFragment);

    void injectSelectAmountDialog(SelectAmountDialog selectAmountDialog);

    void injectRecentFilesFragment(RecentFilesFragment recentFilesFragment);

    void injectFullScreenDialog(FullScreenDialog fullScreenDialog);

    void injectMainFragment(MainFragment mainFragment);

    void injectEstimatesFragment(EstimatesFragment estimatesFragment);

    void injectEstimatesViewModel(EstimatesViewModel estimatesViewModel);

    void injectItemsListFragment(ItemsListFragment itemsListFragment);

    void injectItemEditorViewModel(ItemEditorViewModel itemEditorViewModel);

    void injectEditItemFragment(EditItemFragment editItemFragment);

    void injectEditClientFragment(EditClientFragment editClientFragment);

    void injectEditClientViewModel(EditClientViewModel editClientViewModel);

    void injectEditDocumentClientFragment(EditDocumentClientFragment editDocumentClientFragment);

    void injectClientEditorViewModel(ClientEditorViewModel clientEditorViewModel);

    void injectInvoicesFragment(InvoicesFragment invoicesFragment);

    /**
     * Despite the name, the parameter is typed InvoiceEditViewModel, and that type is what decides
     * which objects can be passed.
     */
    void injectInvoiceViewModel(InvoiceEditViewModel invoiceViewModel);

    void injectEstimateFragment(EstimateFragment estimateFragment);

    void injectEstimateEditorViewModel(EstimateEditorViewModel estimateEditorViewModel);

    void injectInvoiceFragment(InvoiceFragment invoiceFragment);

    void injectPaymentOptionsFragment(PaymentOptionsFragment paymentOptionsFragment);

    void injectReportFragment(ReportFragment reportFragment);

    void injectEditShippingFragment(EditShippingFragment editShippingFragment);

    void injectPaymentOptionsViewModel(PaymentOptionsViewModel paymentOptionsViewModel);

    void injectPaymentsFragment(PaymentsFragment paymentsFragment);

    /**
     * This method accepts AuthViewModel, so callers holding that view model must use the name
     * injectAuthController as written.
     */
    void injectAuthController(AuthViewModel authViewModel);

    void injectCurrencyListFragment(CurrencyListFragment currencyListFragment);

    void injectCurrencySelectionViewModel(CurrencySelectionViewModel currencySelectionViewModel);

    void injectDocumentCompanyViewModel(DocumentCompanyViewModel documentCompanyViewModel);

    void injectCompanyDetailsViewModel(CompanyDetailsViewModel companyDetailsViewModel);

    void injectPaymentInstructionsViewModel(PaymentInstructionsViewModel paymentInstructionsViewModel);

    void injectFirstSoftPaywallFragment(FirstSoftPaywallFragment firstSoftPaywallFragment);

    void injectBlackFridayPaywallFragment(BlackFridayPaywallFragment blackFridayPaywallFragment);

    void injectPushActionPaywallFragment(PushActionPaywallFragment pushActionPaywallFragment);

    void injectCyberMondayPaywallFragment(CyberMondayPaywallFragment cyberMondayPaywallFragment);

    void injectPreBlackFridayPaywallFragment(PreBlackFridayPaywallFragment preBlackFridayPaywallFragment);

    void injectSessionViewModel(SessionViewModel sessionViewModel);

    void injectPaywallFragment(PaywallFragment paywallFragment);

    /**
     * This method accepts a DocumentItemEditorViewModel, not a paywall type. Because the name and
     * the parameter differ, look it up by type.
     */
    void injectPaywallConfig(DocumentItemEditorViewModel documentItemEditorViewModel);

    void injectPhotosFragment(PhotosFragment photosFragment);

    void injectSignatureActivity(SignatureActivity signatureActivity);

    void injectPhotosViewModel(PhotosViewModel photosViewModel);

    void injectEditDocumentItemFragment(EditDocumentItemFragment editDocumentItemFragment);

    void injectClientsViewModel(ClientsViewModel clientsViewModel);

    /**
     * This method takes a ReportViewModel under the name injectReportHelper.
     */
    void injectReportHelper(ReportViewModel reportViewModel);

    void injectMainViewModel(MainViewModel mainViewModel);

    // region ***** WORKERS ****************************************************

    void injectUploadDataWorker(UploadDataWorker uploadDataWorker);

    /**
     * The worker methods have the same one-argument form as the screen methods. None of them has
     * an inject overload, so callers must use the named method.
     */
    void injectNotifyStripeWorker(NotifyStripeWorker notifyStripeWorker);

    void injectFreeTrialPushWorker(FreeTrialPushWorker freeTrialPushWorker);

    void injectSyncDataWorker(SyncDataWorker syncDataWorker);

    // endregion

    void injectInvoiceTimeTrackerViewModel(TimeTrackerViewModel timeTrackerViewModel);

    /**
     * The type is fully qualified because the simple name TimeTrackerViewModel is already bound by
     * import to the app.invoice.list class, which injectInvoiceTimeTrackerViewModel takes. The two
     * are distinct types, so each needs its own method.
     */
    void injectTimeTrackerViewModel(app.timetracker.TimeTrackerViewModel timeTrackerViewModel);

    void injectUploadImageWorker(UploadImageWorker uploadImageWorker);

    void injectBaseBottomDialog(BaseBottomDialog baseBottomDialog);

    void injectSplashFragment(SplashFragment splashFragment);

    /**
     * This method handles objects passed as BaseFragment. Whether a subclass's own method runs
     * instead depends on which method, or which overload, the caller ends up invoking.
     */
    void injectBaseFragment(BaseFragment baseFragment);

    // The inject forms the screens and view models call, each passing to its named method.
    default void inject(InvoicesFragment fragment) {
        // Each default body is a single forwarding call with no null check, so a null argument
        // goes on to the named method unchanged.
        injectInvoicesFragment(fragment);
    }

    /**
     * This forwards to injectEditDocumentClientFragment. EditClientFragment is a different type
     * with no overload, so its callers must call injectEditClientFragment.
     */
    default void inject(EditDocumentClientFragment fragment) {
        injectEditDocumentClientFragment(fragment);
    }

    default void inject(RecentFilesFragment fragment) {
        injectRecentFilesFragment(fragment);
    }

    /**
     * Among the view models, only CurrencySelectionViewModel and PhotosViewModel have an inject
     * overload; the rest must call their named method.
     */
    default void inject(CurrencySelectionViewModel viewModel) {
        injectCurrencySelectionViewModel(viewModel);
    }

    default void inject(PhotosViewModel viewModel) {
        injectPhotosViewModel(viewModel);
    }

    default void inject(PhotosFragment fragment) {
        injectPhotosFragment(fragment);
    }

    default void inject(PaymentsFragment fragment) {
        injectPaymentsFragment(fragment);
    }

    default void inject(EstimatesFragment fragment) {
        injectEstimatesFragment(fragment);
    }

    default void inject(EditDocumentItemFragment fragment) {
        injectEditDocumentItemFragment(fragment);
    }

    /**
     * Java picks overloads at compile time from the argument's declared type. A reference declared
     * as BaseFragment therefore reaches injectBaseFragment even when the runtime object's class
     * has its own overload.
     */
    default void inject(BaseFragment fragment) {
        injectBaseFragment(fragment);
    }

    /**
     * The same compile-time rule applies here: an object declared as BaseBottomDialog always goes
     * to injectBaseBottomDialog.
     */
    default void inject(BaseBottomDialog dialog) {
        injectBaseBottomDialog(dialog);
    }
}
