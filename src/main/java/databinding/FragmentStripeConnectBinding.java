// Written as the view binder compiler generates it for R.layout.fragment_stripe_connect:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import saldo.invoice.app.R;

/**
 * Binds the Stripe connect layout to its back, connect and learn-more views, all typed as plain
 * View so any widget under those ids fits. inflate builds the tree from
 * R.layout.fragment_stripe_connect, and bind resolves the three children; the binding holds final
 * references to that one tree.
 */
public final class FragmentStripeConnectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnBack;

  @NonNull
  public final View btnConnectStripe;

  @NonNull
  public final View btnLearnMore;

  private FragmentStripeConnectBinding(@NonNull View rootView, @NonNull View btnBack,
      @NonNull View btnConnectStripe, @NonNull View btnLearnMore) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConnectStripe = btnConnectStripe;
    this.btnLearnMore = btnLearnMore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStripeConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root gets no container layout params
    // and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStripeConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_stripe_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStripeConnectBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.btnBack;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConnectStripe;
      View btnConnectStripe = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectStripe == null) {
        break missingId;
      }

      id = R.id.btnLearnMore;
      View btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      return new FragmentStripeConnectBinding(rootView, btnBack, btnConnectStripe, btnLearnMore);
    }
    // id holds the id that failed, because each step sets it before its lookup; e.g. a missing
    // btnLearnMore is reported by that name in the package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
