/*
 * Lookup tables from enum ordinals to small case numbers, filled once when the class initializes,
 * for switch code that indexes by ordinal() instead of switching on the enum itself.
 */
package app.payment2;

import com.mivotor.invoices.data.entities.IntegrationState;
import com.mivotor.invoices.data.entities.auth.AuthState;

public final class EnumOrdinalMaps {
    /**
     * Sized to every IntegrationState constant; entries for constants not set in the static block
     * keep the default 0.
     */
    public static final int[] $SwitchMap$com$tlm$invoices$data$entities$IntegrationState = new int[IntegrationState.values().length];
    public static final int[] $SwitchMap$com$tlm$invoices$data$entities$auth$AuthState;

    static {
        $SwitchMap$com$tlm$invoices$data$entities$IntegrationState[IntegrationState.Unconfigured.ordinal()] = 1;
        $SwitchMap$com$tlm$invoices$data$entities$IntegrationState[IntegrationState.Configured.ordinal()] = 2;
        $SwitchMap$com$tlm$invoices$data$entities$auth$AuthState = new int[AuthState.values().length];
        $SwitchMap$com$tlm$invoices$data$entities$auth$AuthState[AuthState.AUTHORIZED.ordinal()] = 1;
        $SwitchMap$com$tlm$invoices$data$entities$auth$AuthState[AuthState.NEW_USER.ordinal()] = 2;
    }
}
