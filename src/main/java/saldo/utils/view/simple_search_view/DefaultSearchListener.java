/*
 * Base search listener whose cleared-query callback reports the event unhandled.
 */
package saldo.utils.view.simple_search_view;

public abstract class DefaultSearchListener implements SimpleSearchView.SearchListener {
    @Override
    public boolean onQueryTextCleared() {
        return false;
    }
}
