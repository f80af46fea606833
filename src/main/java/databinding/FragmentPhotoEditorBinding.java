// Written as the view binder compiler generates it for R.layout.fragment_photo_editor:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.theartofdev.edmodo.cropper.CropImageView;
import saldo.invoice.app.R;

/**
 * Binds the photo editor layout to its close, crop, rotate and save views and its CropImageView.
 * inflate builds the tree from R.layout.fragment_photo_editor, adds it to a parent if asked, and
 * passes the root to bind. bind finds each child by id and either returns a binding or throws. The
 * fields are final and set once, so a binding always refers to the tree it was bound from.
 */
public final class FragmentPhotoEditorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View btnCrop;

  @NonNull
  public final View btnRotate;

  @NonNull
  public final View btnSave;

  @NonNull
  public final CropImageView cropView;

  private FragmentPhotoEditorBinding(@NonNull View rootView, @NonNull View btnClose,
      @NonNull View btnCrop, @NonNull View btnRotate, @NonNull View btnSave,
      @NonNull CropImageView cropView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCrop = btnCrop;
    this.btnRotate = btnRotate;
    this.btnSave = btnSave;
    this.cropView = cropView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; passing false keeps the inflater from
    // attaching, and addView below does that instead. With attachToParent true, a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_photo_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoEditorBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.btnClose;
      // findChildViewById searches below rootView, not rootView itself, and gives null when no
      // child has the id.
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCrop;
      View btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btnRotate;
      View btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btnSave;
      View btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cropView;
      // The generic lookup is cast to CropImageView at this assignment, so another view type under
      // this id throws ClassCastException instead of breaking out.
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      return new FragmentPhotoEditorBinding(rootView, btnClose, btnCrop, btnRotate, btnSave,
          cropView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
