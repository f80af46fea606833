/*
 * Stateless dialog click handler that only dismisses the dialog, so one shared INSTANCE can serve
 * every dialog.
 */
package app.client.editor;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {

  public static final DismissClickListener2 INSTANCE = new DismissClickListener2();

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
