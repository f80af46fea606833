/*
 * Single callback that reports the Item the user selected.
 */
package app.main;

import com.mivotor.invoices.data.entities.Item;

public interface ItemListener {

    void onItemSelected(Item item);
}
