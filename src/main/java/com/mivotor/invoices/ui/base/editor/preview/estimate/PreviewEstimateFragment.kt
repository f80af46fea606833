/*
 * Shows an estimate preview and turns events from the estimate editor into printing, sharing,
 * navigation and dialogs. Two view models work together: a fragment-scoped preview model whose
 * view states are rendered into the page, and an activity-scoped editor model that supplies the
 * estimate and the action events. Each estimate the editor emits is rendered to HTML on an IO
 * thread, and the result goes to PreviewResultHandler together with the preview model. Client
 * choices reported through ClientListener are passed back to the editor model.
 */
package com.mivotor.invoices.ui.base.editor.preview.estimate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import livedata.observeLiveData
import livedata.observeViewStates
import app.main.ClientListener
import app.support.SystemAlertDialogBuilder
import app.ui.preview.EstimatePreviewViewModel
import app.ui.preview.PreviewActionBinder
import app.ui.preview.PreviewHtmlBinder
import app.ui.preview.PreviewResultHandler
import app.ui.preview.ShowErrorDialogBinding
import app.ui.preview.RetryCallback
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.ui.base.BindingBaseFragment
import app.estimate.EstimateEditorViewModel
import app.estimate.EstimateEvent as Event
import com.mivotor.invoices.ui.main.setupClientEditorCallbacks
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import saldo.invoice.app.R
import databinding.FragmentEstimatePreviewBinding
import app.ui.util.visible

class PreviewEstimateFragment : BindingBaseFragment<FragmentEstimatePreviewBinding>(), ClientListener {

    /**
     * Scoped to this fragment's own store, with the factory taken from the base class's
     * provideViewModelFactory.
     */
    private val viewModel by createViewModelLazy(
        viewModelClass = EstimatePreviewViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = { provideViewModelFactory() },
    )

    /**
     * Scoped to the activity's store with the default factory, so every fragment in the same
     * activity that asks for this class gets the same instance and the same estimate.
     */
    val editorViewModel: EstimateEditorViewModel by createViewModelLazy(
        EstimateEditorViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * The binding is inflated without a parent and handed to attachViews before its root is
     * returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEstimatePreviewBinding.inflate(inflater).also(attachViews).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emitted view state is applied to the view through a fresh PreviewHtmlBinder.
        observeViewStates(viewModel.previewSubjects) { viewState ->
            runBinder(PreviewHtmlBinder(viewState))
        }

        // Each error emission is shown through ShowErrorDialogBinding.
        observeLiveData(viewModel.errorSubject) {
            runBinder(ShowErrorDialogBinding(this, it))
        }

        // Events of any type not matched below fall through to the else branch and are ignored.
        observeLiveData(editorViewModel.actions) {
            when (it) {
                is Event.PreviewReady -> {
                    // The binding can be null once the view is gone, and then no print is started.
                    val binding = binding ?: return@observeLiveData
                    // Printing is skipped when the layout has no wvPreview; the job title is the
                    // app name followed by " Document".
                    binding.wvPreview?.let { it1 ->
                        printWebViewWithDefaults(
                            requireContext(),
                            it1,
                            getString(R.string.app_name) + " Document"
                        )
                    }
                }
                is Event.SaveDraft -> {
                    // The "place" argument tells the login flow that it was opened from this
                    // screen.
                    val args = bundleOf(
                        "place" to "preview_estimate"
                    )
                    navigate(R.id.action_global_login_navigation, args)
                }
                is Event.ShareLink -> {
                    // The chooser title is built from the number and buttonText, while the message
                    // body carries the number, amount and link.
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        requireContext().getString(
                            R.string.text_share_estimate_content,
                            it.number,
                            it.amount,
                            it.link
                        )
                    )
                    shareIntent.type = "text/plain"
                    startActivity(
                        Intent.createChooser(
                            shareIntent, getString(
                                R.string.text_share_estimate,
                                it.number,
                                it.buttonText
                            )
                        )
                    )
                }
                is Event.Retry -> {
                    navigate(R.id.action_global_clientList)
                }
                is Event.InvoiceLoaded -> {
                    // The loaded invoice is passed under the "Editor.INVOICE_EXTRA" key.
                    navigate(
                        R.id.action_global_open_invoice,
                        bundleOf("Editor.INVOICE_EXTRA" to it.invoice)
                    )
                }
                is Event.ClientChanged -> {
                    // The event's client is passed to the client editor, and its replace flag sets
                    // the focus-on-email argument.
                    findNavController().navigate(R.id.action_global_edit_client, bundleOf(
                        "ClientEditor.DOCUMENT_CLIENT_EXTRA" to it.client,
                        "Editor.DOC_TYPE_EXTRA" to 2,
                        "ClientEditor.FOCUS_ON_EMAIL_FLAG" to it.replace
                    ))
                }
                is Event.LoadingState -> {
                    binding?.loadingView?.let { it1 -> it1.visible(it.loading) }
                }
                is Event.ShowAction -> {
                    // Both dialogs are shown through childFragmentManager under the same
                    // "system_dialog" tag, with cancelEnabled set to false.
                    SystemAlertDialogBuilder(requireContext()).apply {
                        setIcon(it.messageRes, it.buttonRes)
                        setMessageText(it.text)
                        // The first button wraps the whole event in RetryCallback and runs it,
                        // while the second button does nothing.
                        setButton1(it.buttonText) {
                            RetryCallback(it)()
                        }
                        setButton2(R.string.text_cancel) { _, _, _ -> }
                        cancelEnabled = false
                    }.build().show(childFragmentManager, "system_dialog")
                }
                is Event.ShowInfo -> {
                    SystemAlertDialogBuilder(requireContext()).apply {
                        setIcon(it.messageRes, it.buttonRes)
                        setMessageText(it.text)
                        // The single button calls the callback that the dialog hands to the
                        // listener.
                        setButton1(it.buttonText) { _, _, callback ->
                            callback()
                        }
                        cancelEnabled = false
                    }.build().show(childFragmentManager, "system_dialog")
                }
                else -> Unit
            }
        }

        observeLiveData(editorViewModel.estimateLiveData) { estimate ->
            // Builds the preview HTML off the main thread and hands the result to the preview view model
            val htmlCreator = viewModel.htmlCreator
            // fromCallable delays createHtml until subscription, so the work runs on the IO
            // scheduler, and any exception reaches the handler as the error argument.
            val htmlSingle = Single.fromCallable { htmlCreator.createHtml(estimate) }
            val onHtmlCreated = PreviewResultHandler(viewModel)
            // Each new estimate adds another subscription to the preview model's disposables, so
            // these subscriptions are tied to that model's lifetime rather than to the view.
            viewModel.disposables.add(
                htmlSingle.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { html, error -> onHtmlCreated(html, error) }
            )
        }

        runBinder(PreviewActionBinder(this))

        // Registers this fragment to receive the client editor's callbacks through the
        // ClientListener methods below.
        setupClientEditorCallbacks(this)
    }

    /**
     * All three ClientListener methods pass the selection, or the clearing of it, straight to the
     * shared editor model.
     */
    override fun onClientSelected(client: Client) {
        editorViewModel.onClientSelected(client)
    }

    override fun onDocumentClientSelected(client: DocumentClient) {
        editorViewModel.setClient(client)
    }

    override fun onClientCleared() {
        editorViewModel.clearClient()
    }
}
