// Written as the view binder compiler generates it for R.layout.time_tracker:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mivotor.invoices.view.TimerView;
import saldo.invoice.app.R;
import saldo.utils.view.TwoLineRow;

/**
 * Binds the time tracker layout: its root plus seven child views, held as typed final fields;
 * these include a TwoLineRow item row, a TimerView and an ImageView button. inflate creates the
 * root without attaching it, adds it to the parent if asked, and hands it to bind. bind looks the
 * ids up in a fixed order and returns a binding only when every one is found.
 */
public final class TimeTrackerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View addItemButton;

  @NonNull
  public final View btnTopBarBack;

  @NonNull
  public final View discardButton;

  @NonNull
  public final TwoLineRow itemRow;

  @NonNull
  public final View saveButton;

  @NonNull
  public final ImageView timeTrackerButton;

  @NonNull
  public final TimerView timerView;

  private TimeTrackerBinding(@NonNull View rootView, @NonNull View addItemButton,
      @NonNull View btnTopBarBack, @NonNull View discardButton, @NonNull TwoLineRow itemRow,
      @NonNull View saveButton, @NonNull ImageView timeTrackerButton,
      @NonNull TimerView timerView) {
    this.rootView = rootView;
    this.addItemButton = addItemButton;
    this.btnTopBarBack = btnTopBarBack;
    this.discardButton = discardButton;
    this.itemRow = itemRow;
    this.saveButton = saveButton;
    this.timeTrackerButton = timeTrackerButton;
    this.timerView = timerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is left false so the call returns the layout's root rather than the parent; parent
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.time_tracker, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeTrackerBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    // The lookup order decides which id is reported. If itemRow and timerView are both absent, the
    // break at itemRow fires first, so itemRow is the name in the exception.
    missingId: {
      id = R.id.addItemButton;
      View addItemButton = ViewBindings.findChildViewById(rootView, id);
      if (addItemButton == null) {
        break missingId;
      }

      id = R.id.btnTopBarBack;
      View btnTopBarBack = ViewBindings.findChildViewById(rootView, id);
      if (btnTopBarBack == null) {
        break missingId;
      }

      id = R.id.discardButton;
      View discardButton = ViewBindings.findChildViewById(rootView, id);
      if (discardButton == null) {
        break missingId;
      }

      id = R.id.itemRow;
      // The found view is cast to the field's type, so a view with this id but of another class
      // fails with a ClassCastException, not the missing-view error.
      TwoLineRow itemRow = ViewBindings.findChildViewById(rootView, id);
      if (itemRow == null) {
        break missingId;
      }

      id = R.id.saveButton;
      View saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.timeTrackerButton;
      ImageView timeTrackerButton = ViewBindings.findChildViewById(rootView, id);
      if (timeTrackerButton == null) {
        break missingId;
      }

      id = R.id.timerView;
      TimerView timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      return new TimeTrackerBinding(rootView, addItemButton, btnTopBarBack, discardButton, itemRow,
          saveButton, timeTrackerButton, timerView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
