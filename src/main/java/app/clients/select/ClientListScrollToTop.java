/*
 * Scrolls the client list on the select-client screen back to its first row when run. It finds the
 * RecyclerView through the fragment's view cache at the moment it runs.
 */
package app.clients.select;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.invoices.ui.base.editor.client_select.SelectClientListFragment;

import saldo.invoice.app.R;

public final class ClientListScrollToTop implements Runnable {
    public final SelectClientListFragment fragment;

    public ClientListScrollToTop(SelectClientListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final SelectClientListFragment fragment = this.fragment;
        final RecyclerView recyclerView = (RecyclerView) fragment.findViewCached(R.id.rvClients);
        // If the lookup returns null, the scroll is skipped.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
