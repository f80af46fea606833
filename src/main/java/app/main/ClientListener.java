/*
 * Callback for selecting a Client or DocumentClient, or clearing the selection.
 */
package app.main;

import com.mivotor.invoices.data.entities.Client;
import com.mivotor.invoices.data.entities.DocumentClient;

public interface ClientListener {

    void onClientSelected(Client client);

    void onDocumentClientSelected(DocumentClient client);

    void onClientCleared();
}
