// Written as the view binder compiler generates it for R.layout.fragment_edit_item:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import saldo.invoice.app.R;
import saldo.utils.view.OneLineEditRowWithPercentage;
import saldo.utils.view.OneLineRowWithPrice;

/**
 * Holds direct references to the views of R.layout.fragment_edit_item, found once in bind so
 * callers read fields instead of repeating lookups. Every field comes from a non-null lookup,
 * because bind throws before the constructor runs if any view is absent.
 */
public final class FragmentEditItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etItemTitle;

  @NonNull
  public final OneLineEditRowWithPercentage etTaxName;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final CompoundButton switchTax;

  /**
   * A nested binding for the included toolbar layout rather than a View; its own fields come from
   * ViewToolbarCloseSaveBinding.bind on the view with id toolbar.
   */
  @NonNull
  public final ViewToolbarCloseSaveBinding toolbar;

  @NonNull
  public final OneLineRowWithPrice tvUnitPrice;

  @NonNull
  public final View vLoading;

  /**
   * Private, so an instance can only come from bind, either directly or through inflate; it stores
   * its arguments without checking them.
   */
  private FragmentEditItemBinding(@NonNull View rootView, @NonNull EditText etItemTitle,
      @NonNull OneLineEditRowWithPercentage etTaxName, @NonNull RecyclerView rvItems,
      @NonNull CompoundButton switchTax, @NonNull ViewToolbarCloseSaveBinding toolbar,
      @NonNull OneLineRowWithPrice tvUnitPrice, @NonNull View vLoading) {
    this.rootView = rootView;
    this.etItemTitle = etItemTitle;
    this.etTaxName = etTaxName;
    this.rvItems = rvItems;
    this.switchTax = switchTax;
    this.toolbar = toolbar;
    this.tvUnitPrice = tvUnitPrice;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // parent, which is what bind needs; attaching is done by hand next. parent must be non-null
    // whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditItemBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    // A break from this labeled block skips the return and lands on the throw, with id still set
    // to the lookup that failed; the return inside is the only way out on success.
    missingId: {
      id = R.id.etItemTitle;
      EditText etItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (etItemTitle == null) {
        break missingId;
      }

      id = R.id.etTaxName;
      OneLineEditRowWithPercentage etTaxName = ViewBindings.findChildViewById(rootView, id);
      if (etTaxName == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.switchTax;
      CompoundButton switchTax = ViewBindings.findChildViewById(rootView, id);
      if (switchTax == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View and then handed to the toolbar's own bind, which does its lookups
      // within that subtree and can throw for its own missing children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ViewToolbarCloseSaveBinding binding_toolbar = ViewToolbarCloseSaveBinding.bind(toolbar);

      id = R.id.tvUnitPrice;
      OneLineRowWithPrice tvUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitPrice == null) {
        break missingId;
      }

      id = R.id.vLoading;
      View vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      return new FragmentEditItemBinding(rootView, etItemTitle, etTaxName, rvItems, switchTax,
          binding_toolbar, tvUnitPrice, vLoading);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing vLoading
    // is reported by name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
