// Written as the view binder compiler generates it for R.layout.fragment_stripe_connected:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import saldo.invoice.app.R;

/**
 * Binds the layout shown once a Stripe account is connected: back, refresh and dashboard views, a
 * loading view, the status icon, message and title, and two more views, vCards and
 * vPoweredByStripe. inflate builds the tree from R.layout.fragment_stripe_connected, and bind
 * resolves all nine children in field order, stopping at the first that is absent. Only
 * statusIcon, statusMessage and statusTitle are typed beyond View, so only those lookups can also
 * fail on a widget of the wrong class.
 */
public final class FragmentStripeConnectedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnBack;

  @NonNull
  public final View btnRefreshStripeState;

  @NonNull
  public final View btnStripeDashboard;

  @NonNull
  public final View loadingView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusMessage;

  @NonNull
  public final TextView statusTitle;

  @NonNull
  public final View vCards;

  @NonNull
  public final View vPoweredByStripe;

  /**
   * Private, so bind is the only way to get an instance. bind passes the children in declaration
   * order, which must match these parameters, since most share the type View and a swap would
   * still compile.
   */
  private FragmentStripeConnectedBinding(@NonNull View rootView, @NonNull View btnBack,
      @NonNull View btnRefreshStripeState, @NonNull View btnStripeDashboard,
      @NonNull View loadingView, @NonNull ImageView statusIcon, @NonNull TextView statusMessage,
      @NonNull TextView statusTitle, @NonNull View vCards, @NonNull View vPoweredByStripe) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRefreshStripeState = btnRefreshStripeState;
    this.btnStripeDashboard = btnStripeDashboard;
    this.loadingView = loadingView;
    this.statusIcon = statusIcon;
    this.statusMessage = statusMessage;
    this.statusTitle = statusTitle;
    this.vCards = vCards;
    this.vPoweredByStripe = vPoweredByStripe;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStripeConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStripeConnectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout params; attaching happens in the addView step, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_stripe_connected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStripeConnectedBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.btnBack;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRefreshStripeState;
      View btnRefreshStripeState = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshStripeState == null) {
        break missingId;
      }

      id = R.id.btnStripeDashboard;
      View btnStripeDashboard = ViewBindings.findChildViewById(rootView, id);
      if (btnStripeDashboard == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      // The lookup's type is inferred from this variable, so a non-ImageView under statusIcon
      // throws ClassCastException here rather than reaching the missing-view message.
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusMessage;
      // statusMessage and statusTitle are cast to TextView in the same way.
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      id = R.id.statusTitle;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.vCards;
      View vCards = ViewBindings.findChildViewById(rootView, id);
      if (vCards == null) {
        break missingId;
      }

      id = R.id.vPoweredByStripe;
      View vPoweredByStripe = ViewBindings.findChildViewById(rootView, id);
      if (vPoweredByStripe == null) {
        break missingId;
      }

      return new FragmentStripeConnectedBinding(rootView, btnBack, btnRefreshStripeState,
          btnStripeDashboard, loadingView, statusIcon, statusMessage, statusTitle, vCards,
          vPoweredByStripe);
    }
    // Reached only by a break, so id is the id whose lookup returned null; getResourceName gives
    // its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
