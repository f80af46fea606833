/*
 * Click handler that sends digit "8" to the host fragment's auth view model through
 * onDigitClicked; the clicked view is ignored.
 */
package app.ui.auth;

import android.view.View;

import com.mivotor.invoices.ui.main.auth.AuthFragment;

public final class Digit8ClickListener implements View.OnClickListener {

  public final AuthScreenBinder host;

  public Digit8ClickListener(AuthScreenBinder host) {this.host = host;}

  @Override
  public final void onClick(View view) {
    int i = AuthFragment.REQUEST_NONE;
    host.fragment.getAuthViewModel().onDigitClicked("8");
  }
}
