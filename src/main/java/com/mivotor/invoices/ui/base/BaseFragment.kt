/*
 * Supplies shared behaviour for the app's screens, taking the dependency graph from the hosting
 * MainActivity and injecting the fields below in onCreate. Screens use its helpers to navigate
 * with cross-fade animations, pass a result back to the previous back-stack entry, tint the status
 * bar, start the in-app review and open system settings. The lifecycle overrides run in a fixed
 * order: onAttach may register a back handler, onCreate injects, onViewCreated tints the status
 * bar, onStop hides the keyboard, and onDestroyView clears the disposables and then calls
 * clearViews.
 */
package com.mivotor.invoices.ui.base

import app.analytics.Analytics
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import ui.animation2.PathTrimmer
import app.support.SendEmailWithLogsCoroutine
import app.bootstrap.UserEmailProvider
import cache.CacheHolder
import androidx.core.graphics.ColorUtils
import com.google.android.play.core.review.ReviewManager
import com.mivotor.invoices.ui.MainActivity
import com.mivotor.invoices.ui.common.CommonFragment
import app.di.AppInjector
import io.reactivex.disposables.CompositeDisposable
import app.errors.ErrorMessageResolver
import kotlinx.coroutines.MainScope
import app.imaging.ResourceEncoderWrapper
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import kotlinx.coroutines.Dispatchers
import saldo.invoice.app.R
import app.storage.StorageHelper
import app.sync.SyncOperations
import app.ui.util.getThemeColor
import app.ui.util.hideKeyboardFromFragment

open class BaseFragment : CommonFragment<AppInjector>() {
    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var reviewManager: ReviewManager

    @Inject
    lateinit var navigationHelper: UserEmailProvider

    @Inject
    lateinit var imageLoader: StorageHelper

    @Inject
    lateinit var themeHelper: SyncOperations

    @Inject
    lateinit var insetsHelper: CacheHolder

    @Inject
    lateinit var preferencesHelper: PathTrimmer

    @Inject
    lateinit var permissionHelper: ErrorMessageResolver

    /**
     * Cleared rather than disposed in onDestroyView, so this same container still accepts
     * subscriptions after the view is recreated.
     */
    val disposables = CompositeDisposable()

    /**
     * Lazy, so the context is first required on first use; touching it before the fragment is
     * attached throws IllegalStateException.
     */
    val helper by lazy { ResourceEncoderWrapper<Any>(getNonNullContext()) }

    fun launchInMainScope(
        title: String,
        subject: String? = null,
        includeLogs: Boolean = true
    ) {
        // A new MainScope is launched but dispatched to Dispatchers.IO, so the log-mail work runs
        // on a background thread.
        MainScope().launch(Dispatchers.IO) {
            SendEmailWithLogsCoroutine(this@BaseFragment, subject, includeLogs)()
        }
    }

    /**
     * A host that is not MainActivity fails the cast, and a null component stops with
     * IllegalStateException through error().
     */
    override fun createContent(): AppInjector =
        (activity as MainActivity).getAppComponent() ?: error("appComponent must be called after onAttach() lifecycle")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit fields above stay unset until this call, so reading one earlier throws
        // UninitializedPropertyAccessException.
        content.injectBaseFragment(this)
    }

    override fun clearViews() = Unit
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status bar is retinted on every view creation; a screen changes the colour by
        // overriding getBackgroundColor.
        applyStatusBarColor(getBackgroundColor())
    }

    open fun getBackgroundColor(): Int = getNonNullContext().getThemeColor(R.attr.appColorBackground)

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        clearViews()
    }

    override fun onStop() {
        hideKeyboardFromFragment()
        super.onStop()
    }

    fun Fragment.backToDestination(destinationId: Int) {
        val controller = this.findNavController()
        // Pops one entry at a time until the current destination matches; with stack A, B, C and
        // destinationId A, it pops C and then B and stops on A. It also stops once there is no
        // current destination.
        while (controller.currentDestination?.id != null) {
            if (controller.currentDestination?.id == destinationId) break
            controller.popBackStack()
        }
    }

    fun Fragment.closeFragment() {
        val controller = this.findNavController()
        // popBackStack returns false when there is nothing to pop, so closing the root screen
        // finishes the activity.
        if (!controller.popBackStack())
            this.requireActivity().finish()
    }

    fun Fragment.navigateTo(
        id: Int,
        args: Bundle? = null
    ) = this.findNavController().navigate(
        id,
        args,
        NavOptions.Builder()
            .setEnterAnim(R.anim.cross_fade_enter)
            .setExitAnim(R.anim.cross_fade_exit)
            .setPopEnterAnim(R.anim.cross_fade_pop_enter)
            .setPopExitAnim(R.anim.cross_fade_pop_exit)
            .build()
    )

    fun Fragment.returnData(key: String, value: Any?, receiverKey: String = "Editor.KEY") {
        val controller = this.findNavController()
        // Both entries are written before popping, so they are there when the previous screen
        // resumes; receiverKey stores which key holds the value. With no previous entry nothing is
        // stored, but the pop still happens.
        controller.previousBackStackEntry?.savedStateHandle?.set(receiverKey, key)
        controller.previousBackStackEntry?.savedStateHandle?.set(key, value)
        controller.popBackStack()
    }

    fun applyStatusBarColor(color: Int) {
        val build = Build.VERSION.SDK_INT
        activity?.window?.let { window ->

            window.decorView?.let { decorView ->
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Luminance below 0.5 counts as dark: black (0.0) keeps light icons, white (1.0)
                // switches to dark icons.
                val isDarkStatusBar = ColorUtils.calculateLuminance(color) < 0.5
                window.statusBarColor = color
                if (isDarkStatusBar) {
                    // Assigning replaces all flags, which clears any light-bar flags set by an
                    // earlier call.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                } else if (!isDarkStatusBar) {
                    decorView.systemUiVisibility =
                        if (Build.VERSION_CODES.O <= build) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments or a missing key both give false.
        val shouldApplyBackPressedDispatcher = arguments?.getBoolean("applyBackPressedDispatcher", false) ?: false
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed; being enabled, it takes every back press whatever onBackPressed returns.
        if (shouldApplyBackPressedDispatcher) requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        })
    }


    fun getNonNullContext(): Context = requireContext()

    // The forms in which the screens read the context and call the base members.
    val ctx: Context get() = getNonNullContext()
    /**
     * The getter would otherwise compile to getNonNullContext() and clash with the function of
     * that name.
     */
    @get:JvmName("nonNullContextValue")
    val nonNullContext: Context get() = getNonNullContext()
    val fragmentContext: Context get() = getNonNullContext()
    val analyticsCore: Analytics get() = analytics
    fun requireCtx(): Context = getNonNullContext()
    fun setStatusBarColor(color: Int) = applyStatusBarColor(color)
    /**
     * Returns null before the view is created and after it is destroyed.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)
    fun navigate(id: Int, args: Bundle? = null) = navigateTo(id, args)
    fun appComponent(): AppInjector = content
    val component: AppInjector get() = content
    /**
     * Renamed on the JVM because the extension returnData compiles to the same (Fragment, String,
     * Object, String) signature.
     */
    @JvmName("returnDataOf")
    fun returnData(fragment: Fragment, key: String, value: Any?, receiverKey: String = "Editor.KEY") =
        with(fragment) { returnData(key, value, receiverKey) }
    fun sendResult(fragment: Fragment, key: String, value: Any?, receiverKey: String = "Editor.KEY") =
        with(fragment) { returnData(key, value, receiverKey) }

    /**
     * Back press for screens opened with "applyBackPressedDispatcher"; a screen overrides it to
     * handle back itself.
     */
    open fun onBackPressed(): Boolean = false

    fun launchReviewFlow() {
        Logger.d("launchReviewFlow")
        // First requests the review info, then launches the flow with it; a failure at either
        // stage goes to notifyError. If the fragment has lost its activity by then, nothing is
        // launched.
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                activity?.let { activity ->
                    reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener { launch ->
                        if (launch.isSuccessful) analytics.sendEvent("in_app_review_launched")
                        else if (!launch.isSuccessful) launch.exception?.let(::notifyError)
                    }
                }
            } else if (!request.isSuccessful) request.exception?.let(::notifyError)
        }
    }

    fun openAppSettings(): Unit {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The settings screen opens in its own task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The "package" scheme with this app's package name selects this app's details page.
            data = Uri.fromParts("package", getNonNullContext().packageName, null)
        })
    }
}
