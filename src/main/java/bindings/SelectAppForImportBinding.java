// Written as the view binder compiler generates it for R.layout.fragment_import_select_app:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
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
 * Binds the screen where the user picks which app to import from: the root, five buttons, an icon,
 * a scroll view and two texts, each found by its id. Both inflate methods end in bind, which looks
 * up every child under the root in field order. If all are found, it builds a binding whose final
 * fields are all non-null. Otherwise it throws a NullPointerException that names the first id it
 * could not find. Callers therefore either get every view or get no binding at all.
 */
public final class SelectAppForImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAnotherApp;

  @NonNull
  public final MaterialButton btnInvoice2go;

  @NonNull
  public final MaterialButton btnInvoiceMaker;

  @NonNull
  public final MaterialButton btnInvoiceSimple;

  @NonNull
  public final MaterialButton btnQuickBooks;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  public SelectAppForImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAnotherApp, @NonNull MaterialButton btnInvoice2go,
      @NonNull MaterialButton btnInvoiceMaker, @NonNull MaterialButton btnInvoiceSimple,
      @NonNull MaterialButton btnQuickBooks, @NonNull AppCompatImageView ivIcon,
      @NonNull ScrollView scrollView, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnAnotherApp = btnAnotherApp;
    this.btnInvoice2go = btnInvoice2go;
    this.btnInvoiceMaker = btnInvoiceMaker;
    this.btnInvoiceSimple = btnInvoiceSimple;
    this.btnQuickBooks = btnQuickBooks;
    this.ivIcon = ivIcon;
    this.scrollView = scrollView;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind was given, typed as the ConstraintLayout it was cast to.
    return rootView;
  }

  @NonNull
  public static SelectAppForImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and not sized by any parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectAppForImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false passed here, the inflater returns the layout's root rather than the parent.
    // Attaching is done afterwards by addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_import_select_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectAppForImportBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    // Leaving this block by a break goes straight to the throw below. The id variable keeps the
    // last id assigned, which is the one whose lookup returned null.
    missingId: {
      // Lookups run in field order. When several views are missing, only the first of them in this
      // order is reported.
      id = R.id.btnAnotherApp;
      MaterialButton btnAnotherApp = ViewBindings.findChildViewById(rootView, id);
      if (btnAnotherApp == null) {
        break missingId;
      }

      id = R.id.btnInvoice2go;
      MaterialButton btnInvoice2go = ViewBindings.findChildViewById(rootView, id);
      if (btnInvoice2go == null) {
        break missingId;
      }

      id = R.id.btnInvoiceMaker;
      MaterialButton btnInvoiceMaker = ViewBindings.findChildViewById(rootView, id);
      if (btnInvoiceMaker == null) {
        break missingId;
      }

      id = R.id.btnInvoiceSimple;
      MaterialButton btnInvoiceSimple = ViewBindings.findChildViewById(rootView, id);
      if (btnInvoiceSimple == null) {
        break missingId;
      }

      id = R.id.btnQuickBooks;
      MaterialButton btnQuickBooks = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickBooks == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout; only
      // the child lookups produce the missing-id message.
      return new SelectAppForImportBinding((ConstraintLayout) rootView, btnAnotherApp,
          btnInvoice2go, btnInvoiceMaker, btnInvoiceSimple, btnQuickBooks, ivIcon, scrollView,
          tvDescription, tvTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows the name
    // of the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
