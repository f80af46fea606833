/*
 * Dialog button handler that closes the fragment it was built with, through
 * ScreenCallFormsKt.close, and then dismisses the clicked dialog. Which button was pressed is not
 * checked, so any button wired to it has the same effect.
 */
package app.client.editor;

import com.mivotor.invoices.ui.base.ScreenCallFormsKt;
import android.content.DialogInterface;

import com.mivotor.invoices.ui.base.BaseFragment;
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment;

public final class BaseDismissClickListener implements DialogInterface.OnClickListener {

  public final EditDocumentClientFragment fragment;

  public BaseDismissClickListener(EditDocumentClientFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    BaseFragment fragment = this.fragment;
    int i2 = EditDocumentClientFragment.REQUEST_CODE;
    ScreenCallFormsKt.close(fragment);
    dialogInterface.dismiss();
  }
}
