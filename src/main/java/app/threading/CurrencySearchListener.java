/*
 * Recolours the currency list fragment as its search view opens and closes, and clears the
 * selection on close.
 */
package app.threading;

import com.mivotor.invoices.ui.main.more.settings.currency.CurrencyListFragment;

import app.ui.util.UiExtensionsKt;
import saldo.invoice.app.R;
import saldo.utils.view.simple_search_view.EmptySearchListener;

public final class CurrencySearchListener extends EmptySearchListener {

  public CurrencySearchListener(CurrencyListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSearchViewShown() {
    // Colours are resolved from the theme on each call, so the fragment must be attached or
    // requireContext throws.
    fragment.applyBackgroundColor(UiExtensionsKt.getThemeColor(fragment.requireContext(), R.attr.appColorSurface));
  }

  @Override
  public void onSearchViewClosed() {
    fragment.applyBackgroundColor(UiExtensionsKt.getThemeColor(fragment.requireContext(), R.attr.appColorBackground));
    fragment.getViewModel().clearSelection();
  }

  public final CurrencyListFragment fragment;
}
