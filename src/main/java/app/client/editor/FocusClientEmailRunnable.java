/*
 * Runnable that puts the fragment's client email row into editing mode when run. The view under
 * R.id.etClientEmail must exist and be a OneLineEditRow at that moment, or the lookup and cast
 * fail.
 */
package app.client.editor;

import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment;

import saldo.invoice.app.R;
import saldo.utils.view.OneLineEditRow;

public final class FocusClientEmailRunnable implements Runnable {

  public final EditDocumentClientFragment fragment;

  public FocusClientEmailRunnable(EditDocumentClientFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    ((OneLineEditRow)fragment.findCachedView(R.id.etClientEmail)).startEditing();
  }
}
