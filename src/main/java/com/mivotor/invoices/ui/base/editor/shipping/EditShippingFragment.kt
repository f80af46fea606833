/*
 * Lets the user edit a shipping entry's address fields, track number and delivery price inside a
 * nested-scroll fragment. A copy of the shipping passed in the arguments becomes the
 * activity-scoped view model's current shipping, and each of its values is pushed into the view
 * model's per-field data holders. Row edits, the close button and price changes go to listener
 * objects that are handed this fragment and reach the view model through it. A ShippingLoaded
 * event from the view model sends the shipping back as the result. Injection in onCreate must run
 * before onViewCreated, which reads the injected formatters.
 */
package com.mivotor.invoices.ui.base.editor.shipping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.Shipping
import com.mivotor.invoices.ui.base.NestedScrolledFragment
import androidx.fragment.app.FragmentActivity as d_2
import javax.inject.Inject
import observers.collectEvents
import observers.observeState
import app.invoice.document.AmountFormatProvider
import app.invoice.document.PriceFormatter
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow
import saldo.utils.view.OneLineRowWithPrice
import com.mivotor.invoices.ui.base.viewModelFactory
import shipping.editor.AddressLine1Watcher
import shipping.editor.AddressLine2Watcher
import shipping.editor.CityWatcher
import shipping.editor.CountryWatcher
import shipping.editor.PostalCodeWatcher
import shipping.editor.ShippingEditClickHandler
import shipping.editor.ShippingEditViewModel
import shipping.editor.ShippingPriceSetter
import shipping.editor.StateWatcher
import shipping.editor.TrackNumberWatcher
import shipping.editor.ShippingEditEvent as Event
import shipping.editor.ShippingFieldEvent as ViewState

class EditShippingFragment : NestedScrolledFragment() {

    /**
     * Set by component().inject in onCreate. It is read in onViewCreated to configure the delivery
     * price row.
     */
    @Inject lateinit var formatPrice: PriceFormatter
    @Inject lateinit var getCurrentAmountFormat: AmountFormatProvider

    /**
     * Assigned in onViewCreated. Reading it earlier, from a listener or from getViewModel, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editShippingViewModel: ShippingEditViewModel

    /** The view model as the field listeners reach it. */
    val viewModel: ShippingEditViewModel get() = editShippingViewModel

    /**
     * Created on first lookup and emptied when the view is destroyed. Entries are only valid for
     * the current view.
     */
    @JvmField
    var viewCache: HashMap<Int, View?>? = null

    @JvmField
    var scrollViewId = R.id.nestedScrollView

    /**
     * Caches findViewById results by id. An id that is not found is stored as null, so it is
     * looked up again on every later call.
     */
    fun getViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var cached = viewCache!![id]
        if (cached == null) {
            // With no view yet, or after it is destroyed, this returns null and caches nothing.
            val root = this.view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_edit_shipping, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = viewModelFactory()
        val f = requireActivity()
        if (f !is d_2) {
            throw RuntimeException("Incorrect activity class: ${f.localClassName}")
        }
        // Scoped to the activity, so the view model and its edits outlive this fragment's view.
        // The seed check relies on this to skip re-seeding after recreation.
        val viewModel = ViewModelProviders.of(f, factory)[ShippingEditViewModel::class.java]

        collectEvents(viewModel.events, ::handleEvent)

        observeState(viewModel.viewState, ::updateUI)

        // Seeded from the arguments only on first creation, or when the view model has no shipping
        // yet; a recreated view is shown the edits already in the view model.
        val seed = savedInstanceState == null && !::editShippingViewModel.isInitialized ||
            runCatching { viewModel.currentShipping }.isFailure
        // Assigned only after seed is computed, because the isInitialized check must see the
        // previous state of the field.
        editShippingViewModel = viewModel

        // Seeding replaces any shipping in the view model with a fresh copy built from the
        // arguments.
        if (seed) editShippingViewModel.currentShipping = parcelableShipping()
        val sh = editShippingViewModel.currentShipping
        // The address may be null, and then every address field is pushed as null.
        val ad = sh.address
        editShippingViewModel.addressLine1Data.setValue(ViewState.AddressLine1(ad?.addressLine1))
        editShippingViewModel.addressLine2Data.setValue(ViewState.AddressLine2(ad?.addressLine2))
        editShippingViewModel.cityData.setValue(ViewState.City(ad?.city))
        editShippingViewModel.countryData.setValue(ViewState.Country(ad?.country))
        editShippingViewModel.stateData.setValue(ViewState.State(ad?.state))
        editShippingViewModel.trackNumberData.setValue(ViewState.TrackNumber(editShippingViewModel.currentShipping.trackNumber))
        editShippingViewModel.postalCodeData.setValue(ViewState.PostalCode(ad?.postalCode))
        editShippingViewModel.amountData.setValue(ViewState.Amount(editShippingViewModel.currentShipping.amount))

        arguments?.let {
            // getBoolean returns false for a missing key, so the track number row and its divider
            // are hidden unless the flag is set. Without any arguments, both keep their layout
            // visibility.
            val showTrack = it.getBoolean("Editor.SHOW_TRACK_NUM")

            getViewById(R.id.dividerState)!!.setVisible(showTrack)
            (getViewById(R.id.etTrackNumber) as OneLineEditRow).setVisible(showTrack)
        }

        (getViewById(R.id.btnTopBarClose) as AppCompatImageView)
            .setOnSafeClickListenerWithDefaults(listener = ShippingEditClickHandler(this))

        (getViewById(R.id.etAddressLine1) as OneLineEditRow)
            .setOnTextChanged(AddressLine1Watcher(this))

        (getViewById(R.id.etAddressLine2) as OneLineEditRow)
            .setOnTextChanged(AddressLine2Watcher(this))

        (getViewById(R.id.etCity) as OneLineEditRow).setOnTextChanged(CityWatcher(this))

        (getViewById(R.id.etCountry) as OneLineEditRow)
            .setOnTextChanged(CountryWatcher(this))

        (getViewById(R.id.etPostalCode) as OneLineEditRow)
            .setOnTextChanged(PostalCodeWatcher(this))

        (getViewById(R.id.etState) as OneLineEditRow).setOnTextChanged(StateWatcher(this))

        (getViewById(R.id.etTrackNumber) as OneLineEditRow)
            .setOnTextChanged(TrackNumberWatcher(this))

        // The formatter and amount format are set before the change listener is attached.
        val priceView = (getViewById(R.id.deliveryRow) as OneLineRowWithPrice).priceView
        priceView.setPriceFormatter(formatter = formatPrice)
        priceView.amountFormat = getCurrentAmountFormat.currentAmountFormat()
        (getViewById(R.id.deliveryRow) as OneLineRowWithPrice).priceView
            .setOnPriceChangedListener(ShippingPriceSetter(this))
    }

    /**
     * ShippingLoaded returns the shipping under the same key the arguments use to pass it in.
     */
    private fun handleEvent(event: Event) {
        when (event) {
            is Event.ShippingLoaded -> {
                sendResult(this, "Editor.SHIPPING_EXTRA", event.shipping)
            }
        }
    }

    /**
     * Each field state writes its value into the matching row. The Amount state goes to the
     * delivery row's price view, and any other state is ignored.
     */
    private fun updateUI(state: ViewState) {
        when (state) {
            is ViewState.AddressLine1 -> (getViewById(R.id.etAddressLine1) as OneLineEditRow).setText(state.value)
            is ViewState.AddressLine2 -> (getViewById(R.id.etAddressLine2) as OneLineEditRow).setText(state.value)
            is ViewState.City -> (getViewById(R.id.etCity) as OneLineEditRow).setText(state.value)
            is ViewState.Country -> (getViewById(R.id.etCountry) as OneLineEditRow).setText(state.value)
            is ViewState.PostalCode -> (getViewById(R.id.etPostalCode) as OneLineEditRow).setText(state.value)
            is ViewState.State -> (getViewById(R.id.etState) as OneLineEditRow).setText(state.value)
            is ViewState.TrackNumber -> (getViewById(R.id.etTrackNumber) as OneLineEditRow).setText(state.value)
            is ViewState.Amount -> {
                (getViewById(R.id.deliveryRow) as OneLineRowWithPrice)
                    .priceView
                    .setPriceValue(state.amount, false)
            }
            else -> Unit
        }
    }

    /**
     * With no arguments or no stored shipping, this returns a default Shipping holding a default
     * Address. Otherwise it returns a copy whose address is a separate copy, so edits do not go
     * through the argument's own Address instance.
     */
    private fun parcelableShipping(): Shipping {
        val s = arguments?.getParcelable<Shipping>("Editor.SHIPPING_EXTRA") ?: Shipping()
        val a = s.address?.copy() ?: Address()
        return s.copy(address = a)
    }

    fun clearViewCache() = clearViews()

    /**
     * Run from onDestroyView so that views cached for a destroyed view are not returned for a new
     * one.
     */
    override fun clearViews() {
        viewCache?.clear()
    }

    override fun getScrollViewId(): Int = scrollViewId

    /**
     * In a dark theme, scrolling swaps the status bar and toolbar colour: isScrolled true uses
     * appColorBackground and false uses appColorSurface. In a light theme only the toolbar
     * elevation changes, 0 when isScrolled is true and 4dp otherwise.
     */
    override fun onAtEdgeChanged(isScrolled: Boolean) {
        if (hostContext().isDarkTheme()) {
            val bgColor = if (isScrolled) {
                R.attr.appColorBackground
            } else {
                R.attr.appColorSurface
            }
            val color = hostContext().getThemeColor(bgColor)
            setStatusBarColor(color)
            (getViewById(R.id.toolbar) as ConstraintLayout?)?.setBackgroundColor(color)
        } else {
            (getViewById(R.id.toolbar) as ConstraintLayout?)?.setElevation(if (isScrolled) 0f else 4.dpToPx)
        }
    }

    override fun onDestroyView() {
        // The cache is cleared after the base class has handled its own teardown.
        super.onDestroyView()
        clearViewCache()
    }

    companion object {

        @JvmField
        val unused: Int = 0

        // Lets the field listeners reach the view model; throws if it is not set yet.
        @JvmStatic
        fun getViewModel(param: EditShippingFragment): ShippingEditViewModel = param.editShippingViewModel
    }
}
