// Written as the view binder compiler generates it for R.layout.view_toolbar_close_save:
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
 * Binds the close-and-save toolbar layout to its two buttons. inflate builds the tree from
 * R.layout.view_toolbar_close_save, and bind finds btnTopBarClose, then btnTopBarSave, below the
 * root, throwing on the first one absent.
 */
public final class ViewToolbarCloseSaveBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnTopBarClose;

  @NonNull
  public final View btnTopBarSave;

  private ViewToolbarCloseSaveBinding(@NonNull View rootView, @NonNull View btnTopBarClose,
      @NonNull View btnTopBarSave) {
    this.rootView = rootView;
    this.btnTopBarClose = btnTopBarClose;
    this.btnTopBarSave = btnTopBarSave;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarCloseSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without container layout params; the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarCloseSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Layout params come from the parent and attaching comes from addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_toolbar_close_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarCloseSaveBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.btnTopBarClose;
      View btnTopBarClose = ViewBindings.findChildViewById(rootView, id);
      if (btnTopBarClose == null) {
        break missingId;
      }

      id = R.id.btnTopBarSave;
      View btnTopBarSave = ViewBindings.findChildViewById(rootView, id);
      if (btnTopBarSave == null) {
        break missingId;
      }

      // Both views were found, so the binding never holds a null reference.
      return new ViewToolbarCloseSaveBinding(rootView, btnTopBarClose, btnTopBarSave);
    }
    // id is btnTopBarClose if the first lookup failed, else btnTopBarSave; its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
