/*
 * Base search view listener whose show and close callbacks are no-ops.
 */
package saldo.utils.view.simple_search_view;

public abstract class EmptySearchListener implements SimpleSearchView.SearchViewListener {
    @Override
    public void onSearchViewShown() {
    }

    @Override
    public void onSearchViewClosed() {
    }
}
