// Written as the view binder compiler generates it for R.layout.fragment_invoice_preview:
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
 * Holds the views of R.layout.fragment_invoice_preview, including a WebView and a nested binding
 * for the action menu. getRoot and the public rootView field both return the view given to bind.
 */
public final class FragmentInvoicePreviewBinding implements ViewBinding {
  @NonNull
  private final View rootView_;

  /**
   * A nested binding, not a View: its fields come from ViewInvoicePreviewActionsBinding.bind on
   * the view with id actionMenu.
   */
  @NonNull
  public final ViewInvoicePreviewActionsBinding actionMenu;

  @NonNull
  public final View btnBack;

  @NonNull
  public final View loadingView;

  /**
   * Set from bind's argument rather than from a lookup, so it is the same object as getRoot(); no
   * child view with this id is searched for.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final WebView wvPreview;

  private FragmentInvoicePreviewBinding(@NonNull View rootView_,
      @NonNull ViewInvoicePreviewActionsBinding actionMenu, @NonNull View btnBack,
      @NonNull View loadingView, @NonNull View rootView, @NonNull WebView wvPreview) {
    this.rootView_ = rootView_;
    this.actionMenu = actionMenu;
    this.btnBack = btnBack;
    this.loadingView = loadingView;
    this.rootView = rootView;
    this.wvPreview = wvPreview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentInvoicePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoicePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; the root is added to parent by hand when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_invoice_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoicePreviewBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    // Any break from here skips the return and reaches the throw, with id holding the lookup that
    // came back null.
    missingId: {
      id = R.id.actionMenu;
      View actionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionMenu == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a missing view inside the action menu layout is
      // reported before btnBack, loadingView or wvPreview are checked.
      ViewInvoicePreviewActionsBinding binding_actionMenu = ViewInvoicePreviewActionsBinding.bind(actionMenu);

      id = R.id.btnBack;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.wvPreview;
      WebView wvPreview = ViewBindings.findChildViewById(rootView, id);
      if (wvPreview == null) {
        break missingId;
      }

      // The same rootView fills both the private root slot and the public rootView field.
      return new FragmentInvoicePreviewBinding(rootView, binding_actionMenu, btnBack, loadingView,
          rootView, wvPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
