// Written as the view binder compiler generates it for R.layout.fragment_import_another_app_finish:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import saldo.invoice.app.R;

/**
 * Holds the two buttons, the icon and the two text views of
 * R.layout.fragment_import_another_app_finish. The root is typed ConstraintLayout, so getRoot
 * returns it without a cast at the call site.
 */
public final class FragmentImportAnotherAppFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Public, so an instance can be made without bind; it only stores the arguments and checks none
   * of them.
   */
  public FragmentImportAnotherAppFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.ivIcon = ivIcon;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // A covariant override: ViewBinding declares View, and this narrows the return type to
    // ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentImportAnotherAppFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportAnotherAppFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout root for bind; parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_import_another_app_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportAnotherAppFinishBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    // On any null lookup the break leaves id at the failing resource and falls through to the
    // throw below.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all five lookups pass; if the layout root is not a
      // ConstraintLayout it fails here with ClassCastException rather than with the missing-view
      // message.
      return new FragmentImportAnotherAppFinishBinding((ConstraintLayout) rootView, btnCancel,
          btnConfirm, ivIcon, tvDescription, tvTitle);
    }
    // For example, with tvTitle absent the message ends in the resource name for R.id.tvTitle, in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
