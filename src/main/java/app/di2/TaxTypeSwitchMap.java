/*
 * Maps each TaxType ordinal to a small case number: Per_item to 1, On_total to 2, None to 3.
 */
package app.di2;

import com.mivotor.invoices.data.entities.TaxType;

// Case table for switches over TaxType.
public final class TaxTypeSwitchMap {
    /**
     * Sized by values().length so every constant has a slot. A constant not set below keeps 0.
     */
    public static final int[] $SwitchMap$com$tlm$invoices$data$entities$TaxType = new int[TaxType.values().length];

    static {
        $SwitchMap$com$tlm$invoices$data$entities$TaxType[TaxType.Per_item.ordinal()] = 1;
        $SwitchMap$com$tlm$invoices$data$entities$TaxType[TaxType.On_total.ordinal()] = 2;
        $SwitchMap$com$tlm$invoices$data$entities$TaxType[TaxType.None.ordinal()] = 3;
    }

}
