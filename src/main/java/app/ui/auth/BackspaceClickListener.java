/*
 * Click handler that removes the last character of the auth view model's input text. It passes the
 * shortened text to updateInput with the tag "input".
 */
package app.ui.auth;

import android.view.View;

import com.mivotor.invoices.ui.main.auth.AuthFragment;
import com.mivotor.invoices.ui.main.auth.AuthViewModel;

import kotlin.text.StringsKt;

public final class BackspaceClickListener implements View.OnClickListener {

  public final AuthScreenBinder host;

  public BackspaceClickListener(AuthScreenBinder host) {this.host = host;}

  @Override
  public final void onClick(View view) {
    int i = AuthFragment.REQUEST_NONE;
    AuthViewModel viewModel = host.fragment.getAuthViewModel();
    // Empty input is left as is; for example, "123" becomes "12".
    if (!(viewModel.getInputText().length() == 0)) {
      viewModel.updateInput(
          StringsKt.dropLast(viewModel.getInputText(), 1),
          "input");
    }
  }
}
