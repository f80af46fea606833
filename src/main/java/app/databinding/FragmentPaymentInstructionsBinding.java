// Written as the view binder compiler generates it for R.layout.fragment_payment_instructions:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import saldo.invoice.app.R;

/**
 * Binds the payment instructions layout: its root and four child views found by id, held as typed
 * final fields so the screen reads them without its own lookups. Both inflate forms create the
 * view, attach it only if asked, and pass it to bind, which returns a binding only when all four
 * views exist and throws otherwise.
 */
public final class FragmentPaymentInstructionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View btnSave;

  @NonNull
  public final EditText etInstructions;

  @NonNull
  public final View rowEditPaymentOptions;

  private FragmentPaymentInstructionsBinding(@NonNull View rootView, @NonNull View btnClose,
      @NonNull View btnSave, @NonNull EditText etInstructions,
      @NonNull View rowEditPaymentOptions) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.etInstructions = etInstructions;
    this.rowEditPaymentOptions = rowEditPaymentOptions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentInstructionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind needs.
    // Attaching is then done by hand, and parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_payment_instructions, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentInstructionsBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    // A break leaves this block with id set to the lookup that failed, so control skips the return
    // and reaches the throw below.
    missingId: {
      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      View btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etInstructions;
      EditText etInstructions = ViewBindings.findChildViewById(rootView, id);
      if (etInstructions == null) {
        break missingId;
      }

      id = R.id.rowEditPaymentOptions;
      View rowEditPaymentOptions = ViewBindings.findChildViewById(rootView, id);
      if (rowEditPaymentOptions == null) {
        break missingId;
      }

      return new FragmentPaymentInstructionsBinding(rootView, btnClose, btnSave, etInstructions,
          rowEditPaymentOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
