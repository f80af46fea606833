/*
 * Action that replaces the view model's resendButtonState with a new state. That state carries the
 * resend code label from resources and both boolean flags set to true.
 */
package app.ui.auth;

import com.mivotor.invoices.ui.main.auth.AuthViewModel;

import saldo.invoice.app.R;
import io.reactivex.functions.Action;

public final class ResendCodeEnabledAction implements Action {
  public final AuthViewModel presenter;

  public ResendCodeEnabledAction(AuthViewModel presenter) {this.presenter = presenter;}

  @Override
  public final void run() {
    AuthViewModel presenter = this.presenter;
    presenter.resendButtonState.setValue(new AuthState2.ResendButtonState(
        presenter.getCtx().getString(R.string.text_resend_code),
        true,
        true));
  }
}
