// Written as the view binder compiler generates it for R.layout.fragment_onboarding:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import saldo.invoice.app.R;

/**
 * Holds the image, the start button and the two text views of R.layout.fragment_onboarding, looked
 * up once in bind under a ConstraintLayout root.
 */
public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound under the layout id appCompatImageView5 like every other field; the field name follows
   * that id.
   */
  @NonNull
  public final AppCompatImageView appCompatImageView5;

  @NonNull
  public final MaterialButton btnStartOnboarding;

  @NonNull
  public final MaterialTextView primaryText;

  @NonNull
  public final MaterialTextView secondaryText;

  /**
   * Public and unchecked; it stores the root and the four views in the order bind passes them.
   */
  public FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView5, @NonNull MaterialButton btnStartOnboarding,
      @NonNull MaterialTextView primaryText, @NonNull MaterialTextView secondaryText) {
    this.rootView = rootView;
    this.appCompatImageView5 = appCompatImageView5;
    this.btnStartOnboarding = btnStartOnboarding;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller must place getRoot() in a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated detached so bind receives the layout root; a requested attach is done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    // Lookups go image, button, primary text, then secondary text; the first null breaks out here
    // with id naming it.
    missingId: {
      id = R.id.appCompatImageView5;
      AppCompatImageView appCompatImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView5 == null) {
        break missingId;
      }

      id = R.id.btnStartOnboarding;
      MaterialButton btnStartOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (btnStartOnboarding == null) {
        break missingId;
      }

      id = R.id.primaryText;
      MaterialTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      MaterialTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // Built only after all four views are found; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, appCompatImageView5,
          btnStartOnboarding, primaryText, secondaryText);
    }
    // Turns the failing id into its resource name, for example the name for R.id.secondaryText if
    // only that view is absent, and throws NullPointerException with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
