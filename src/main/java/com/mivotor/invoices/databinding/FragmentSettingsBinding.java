// Written as the view binder compiler generates it for R.layout.fragment_settings:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package com.mivotor.invoices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import saldo.invoice.app.R;
import saldo.utils.view.OneLineRow;
import saldo.utils.view.TwoLineRow;

/**
 * Holds the views of R.layout.fragment_settings, found by id. The constructor is private, so a
 * binding comes only from bind, either on a view that is already inflated or through one of the
 * inflate methods.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TwoLineRow btnAmountFormat;

  @NonNull
  public final TwoLineRow btnCurrency;

  @NonNull
  public final TwoLineRow btnCurrencyFormat;

  /**
   * The logout, notifications and sign-in rows are bound as plain View, so callers reach only View
   * members on them without a cast.
   */
  @NonNull
  public final View btnLogout;

  @NonNull
  public final View btnNotifications;

  @NonNull
  public final View btnSignIn;

  @NonNull
  public final OneLineRow btnSubscriptions;

  @NonNull
  public final TwoLineRow btnTheme;

  @NonNull
  public final View btnTopBarClose;

  /**
   * Bound as CompoundButton, so the notifications toggle exposes its checked state and its change
   * listener.
   */
  @NonNull
  public final CompoundButton switchNotifications;

  @NonNull
  public final TextView tvSignedEmail;

  private FragmentSettingsBinding(@NonNull View rootView, @NonNull TwoLineRow btnAmountFormat,
      @NonNull TwoLineRow btnCurrency, @NonNull TwoLineRow btnCurrencyFormat,
      @NonNull View btnLogout, @NonNull View btnNotifications, @NonNull View btnSignIn,
      @NonNull OneLineRow btnSubscriptions, @NonNull TwoLineRow btnTheme,
      @NonNull View btnTopBarClose, @NonNull CompoundButton switchNotifications,
      @NonNull TextView tvSignedEmail) {
    this.rootView = rootView;
    this.btnAmountFormat = btnAmountFormat;
    this.btnCurrency = btnCurrency;
    this.btnCurrencyFormat = btnCurrencyFormat;
    this.btnLogout = btnLogout;
    this.btnNotifications = btnNotifications;
    this.btnSignIn = btnSignIn;
    this.btnSubscriptions = btnSubscriptions;
    this.btnTheme = btnTheme;
    this.btnTopBarClose = btnTopBarClose;
    this.switchNotifications = switchNotifications;
    this.tvSignedEmail = tvSignedEmail;
  }

  @Override
  @NonNull
  public View getRoot() {
    // This is the view that bind was called with, which inflate passes as the inflated layout
    // root.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root, so the root's layout_
    // attributes are dropped until the caller attaches the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than parent,
    // and bind needs the root. Attaching is then done by hand, so attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    // A labelled block: each failed lookup breaks out past the return and leaves id set to the id
    // that failed, so control falls through to the name lookup below.
    missingId: {
      id = R.id.btnAmountFormat;
      // findChildViewById searches the children of rootView and their descendants, but not
      // rootView itself. The result is cast to the declared type on assignment, so a view of
      // another class under this id throws ClassCastException, not the missing-view error.
      TwoLineRow btnAmountFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnAmountFormat == null) {
        break missingId;
      }

      id = R.id.btnCurrency;
      TwoLineRow btnCurrency = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrency == null) {
        break missingId;
      }

      id = R.id.btnCurrencyFormat;
      TwoLineRow btnCurrencyFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrencyFormat == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      View btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnNotifications;
      View btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      View btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btnSubscriptions;
      OneLineRow btnSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscriptions == null) {
        break missingId;
      }

      id = R.id.btnTheme;
      TwoLineRow btnTheme = ViewBindings.findChildViewById(rootView, id);
      if (btnTheme == null) {
        break missingId;
      }

      id = R.id.btnTopBarClose;
      View btnTopBarClose = ViewBindings.findChildViewById(rootView, id);
      if (btnTopBarClose == null) {
        break missingId;
      }

      id = R.id.switchNotifications;
      CompoundButton switchNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifications == null) {
        break missingId;
      }

      id = R.id.tvSignedEmail;
      TextView tvSignedEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSignedEmail == null) {
        break missingId;
      }

      // Reached only once all eleven lookups have returned a view.
      return new FragmentSettingsBinding(rootView, btnAmountFormat, btnCurrency, btnCurrencyFormat,
          btnLogout, btnNotifications, btnSignIn, btnSubscriptions, btnTheme, btnTopBarClose,
          switchNotifications, tvSignedEmail);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
