// Written as the view binder compiler generates it for R.layout.fragment_stripe_connecting:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import saldo.invoice.app.R;

/**
 * Binds the Stripe onboarding layout to its loading view and its WebView. inflate builds the tree
 * from R.layout.fragment_stripe_connecting, and bind resolves both children, throwing when one is
 * absent. The binding keeps final references to that tree.
 */
public final class FragmentStripeConnectingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View loadingView;

  @NonNull
  public final WebView wvOnboarding;

  private FragmentStripeConnectingBinding(@NonNull View rootView, @NonNull View loadingView,
      @NonNull WebView wvOnboarding) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.wvOnboarding = wvOnboarding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStripeConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStripeConnectingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent is used only for layout params.
    // addView attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_stripe_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStripeConnectingBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.wvOnboarding;
      // Assigning to WebView casts the lookup, so another widget under wvOnboarding throws
      // ClassCastException instead of giving the missing-view message.
      WebView wvOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (wvOnboarding == null) {
        break missingId;
      }

      return new FragmentStripeConnectingBinding(rootView, loadingView, wvOnboarding);
    }
    // id names the lookup that found nothing: loadingView if that failed, else wvOnboarding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
