/*
 * Dialog button handler that dismisses the dialog, clears the client state held by the fragment's
 * view model, and then sets the model's events value to ClientEditEvent.
 */
package app.client.editor;

import android.content.DialogInterface;

import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment;

public final class ResetDocumentClickListener implements DialogInterface.OnClickListener {

  public final EditDocumentClientFragment fragment;

  public ResetDocumentClickListener(EditDocumentClientFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    EditDocumentClientFragment fragment = this.fragment;
    int i2 = EditDocumentClientFragment.REQUEST_CODE;
    ClientEditorViewModel viewModel = fragment.getViewModel();
    // The clear runs before the event is set, so the event value changes only after the client
    // state has been emptied.
    viewModel.getClientStateHolder().clear();
    viewModel.getEvents().setValue(ClientEvent.ClientEditEvent.INSTANCE);
  }
}
