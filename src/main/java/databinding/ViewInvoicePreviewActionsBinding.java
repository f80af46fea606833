// Written as the view binder compiler generates it for R.layout.view_invoice_preview_actions:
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
 * Binds the invoice preview's action row to its mark-paid, print, send and share views. inflate
 * builds the tree from R.layout.view_invoice_preview_actions, and bind looks the four up in that
 * order. If several ids are absent, the message names the first of them. Every field is a plain
 * View and final, fixed to the tree that was bound.
 */
public final class ViewInvoicePreviewActionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnMarkPaid;

  @NonNull
  public final View btnPrint;

  @NonNull
  public final View btnSend;

  @NonNull
  public final View btnShare;

  private ViewInvoicePreviewActionsBinding(@NonNull View rootView, @NonNull View btnMarkPaid,
      @NonNull View btnPrint, @NonNull View btnSend, @NonNull View btnShare) {
    this.rootView = rootView;
    this.btnMarkPaid = btnMarkPaid;
    this.btnPrint = btnPrint;
    this.btnSend = btnSend;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInvoicePreviewActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the root's placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInvoicePreviewActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false stops the inflater from attaching; the parent only gives layout params.
    // addView needs the parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_invoice_preview_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInvoicePreviewActionsBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.btnMarkPaid;
      View btnMarkPaid = ViewBindings.findChildViewById(rootView, id);
      if (btnMarkPaid == null) {
        break missingId;
      }

      id = R.id.btnPrint;
      View btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btnSend;
      View btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnShare;
      View btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views, so no field of the binding is null.
      return new ViewInvoicePreviewActionsBinding(rootView, btnMarkPaid, btnPrint, btnSend,
          btnShare);
    }
    // getResourceName turns the failing id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
