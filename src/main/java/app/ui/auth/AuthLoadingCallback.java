/*
 * Single-method callback that receives a boolean loading flag.
 */
package app.ui.auth;

public interface AuthLoadingCallback {
  void onLoadingChanged(boolean isLoading);
}
