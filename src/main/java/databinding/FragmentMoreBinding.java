// Written as the view binder compiler generates it for R.layout.fragment_more:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import saldo.invoice.app.R;
import saldo.utils.view.OneLineRow;

/**
 * Holds the nine OneLineRow entries and the loading overlay of R.layout.fragment_more, found once
 * in bind under a ConstraintLayout root, so callers use these fields rather than repeated lookups.
 */
public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OneLineRow btnClients;

  @NonNull
  public final OneLineRow btnCompany;

  @NonNull
  public final OneLineRow btnHelpCenter;

  @NonNull
  public final OneLineRow btnItems;

  @NonNull
  public final OneLineRow btnPaymentOptions;

  @NonNull
  public final OneLineRow btnPrivacyPolicy;

  @NonNull
  public final OneLineRow btnRateUs;

  @NonNull
  public final OneLineRow btnSettings;

  @NonNull
  public final OneLineRow btnTermsOfUse;

  /**
   * The only view here that is not a row; it is typed FrameLayout, so bind fails with
   * ClassCastException if the view under loadingView is of another class.
   */
  @NonNull
  public final FrameLayout loadingView;

  /**
   * Public, taking the root, then the nine rows in alphabetical field order, then loadingView.
   * Nine of these share the type OneLineRow, so only position tells them apart, and a swapped
   * order still compiles.
   */
  public FragmentMoreBinding(@NonNull ConstraintLayout rootView, @NonNull OneLineRow btnClients,
      @NonNull OneLineRow btnCompany, @NonNull OneLineRow btnHelpCenter,
      @NonNull OneLineRow btnItems, @NonNull OneLineRow btnPaymentOptions,
      @NonNull OneLineRow btnPrivacyPolicy, @NonNull OneLineRow btnRateUs,
      @NonNull OneLineRow btnSettings, @NonNull OneLineRow btnTermsOfUse,
      @NonNull FrameLayout loadingView) {
    this.rootView = rootView;
    this.btnClients = btnClients;
    this.btnCompany = btnCompany;
    this.btnHelpCenter = btnHelpCenter;
    this.btnItems = btnItems;
    this.btnPaymentOptions = btnPaymentOptions;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnRateUs = btnRateUs;
    this.btnSettings = btnSettings;
    this.btnTermsOfUse = btnTermsOfUse;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind was given, after its cast.
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller adds getRoot() to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach, so the return is the layout root; when attachToParent is true
    // the root is added to parent here, and parent must not be null.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    // A null from any lookup breaks to the throw; the rows are tried in the order listed,
    // btnClients first and loadingView last.
    missingId: {
      id = R.id.btnClients;
      OneLineRow btnClients = ViewBindings.findChildViewById(rootView, id);
      if (btnClients == null) {
        break missingId;
      }

      id = R.id.btnCompany;
      OneLineRow btnCompany = ViewBindings.findChildViewById(rootView, id);
      if (btnCompany == null) {
        break missingId;
      }

      id = R.id.btnHelpCenter;
      OneLineRow btnHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnHelpCenter == null) {
        break missingId;
      }

      id = R.id.btnItems;
      OneLineRow btnItems = ViewBindings.findChildViewById(rootView, id);
      if (btnItems == null) {
        break missingId;
      }

      id = R.id.btnPaymentOptions;
      OneLineRow btnPaymentOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentOptions == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      OneLineRow btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      // For example, if btnRateUs and loadingView are both absent, the break happens here and the
      // message names btnRateUs; loadingView is never searched.
      id = R.id.btnRateUs;
      OneLineRow btnRateUs = ViewBindings.findChildViewById(rootView, id);
      if (btnRateUs == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      OneLineRow btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnTermsOfUse;
      OneLineRow btnTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsOfUse == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only with all ten child views found; the root must also be a ConstraintLayout or
      // this cast throws.
      return new FragmentMoreBinding((ConstraintLayout) rootView, btnClients, btnCompany,
          btnHelpCenter, btnItems, btnPaymentOptions, btnPrivacyPolicy, btnRateUs, btnSettings,
          btnTermsOfUse, loadingView);
    }
    // The int id becomes its package:type/entry resource name, so the error says which row or view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
