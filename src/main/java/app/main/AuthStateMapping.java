/*
 * Assigns AUTHORIZED case 1 and NEW_USER case 2 in a table indexed by AuthState ordinal; any other
 * state keeps 0.
 */
package app.main;

import com.mivotor.invoices.data.entities.auth.AuthState;
import com.mivotor.invoices.ui.main.MainState;

// Case tables for switches over AuthState and MainState.Mode.
public final class AuthStateMapping {

    /**
     * Filled once by the static block when the class first loads.
     */
    public static final int[] $SwitchMap$com$tlm$invoices$data$entities$auth$AuthState = new int[AuthState.values().length];

    static {
        $SwitchMap$com$tlm$invoices$data$entities$auth$AuthState[AuthState.AUTHORIZED.ordinal()] = 1;
        $SwitchMap$com$tlm$invoices$data$entities$auth$AuthState[AuthState.NEW_USER.ordinal()] = 2;
        int[] modeCases = new int[MainState.Mode.values().length];
        modeCases[0] = 1;
        modeCases[1] = 2;
    }

}
