/*
 * Callback set for edits to one invoice document: title and due type, tax with its TaxType and a
 * boolean flag, notes, shipping, discount, the company, and the item list (removal, moving an item
 * to an index, count changes), plus clearing the whole invoice.
 */
package app.main;

import com.mivotor.invoices.data.entities.DiscountType;
import com.mivotor.invoices.data.entities.DocumentCompany;
import com.mivotor.invoices.data.entities.DocumentItem;
import com.mivotor.invoices.data.entities.DueType;
import com.mivotor.invoices.data.entities.Shipping;
import com.mivotor.invoices.data.entities.Tax;
import com.mivotor.invoices.data.entities.TaxType;

import java.util.List;

import saldo.utils.entities.Money;

public interface InvoiceListener {

    void onTitleChanged(String title);

    void onDueTypeChanged(DueType dueType);

    void onInvoiceCleared();

    void onTaxChanged(Tax tax, TaxType taxType, boolean opposite);

    void onNotesChanged(List<String> notes);

    void onShippingChanged(Shipping shipping);

    /**
     * The discount arrives as both a double and a Money together with its DiscountType.
     */
    void onDiscountChanged(double value, Money value1, DiscountType type);

    void onDocumentItemRemoved(DocumentItem item);

    /**
     * index is the position passed along with the moved item.
     */
    void onDocumentItemMoved(DocumentItem item, int index);

    void onCompanyChanged(DocumentCompany company);

    void onItemCountChanged(int count);

}
