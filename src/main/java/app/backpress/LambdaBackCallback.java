/*
 * Adapts a Kotlin function into an androidx back-press callback that hands itself to the function
 * whenever back is pressed while it is enabled.
 */
package app.backpress;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.activity.OnBackPressedCallback;

public final class LambdaBackCallback extends OnBackPressedCallback {
    public final Function1<OnBackPressedCallback, Unit> onBack;

    @Override
    public void handleOnBackPressed() {
        // Passing this lets the function call setEnabled or remove on the callback from inside its
        // own call.
        this.onBack.invoke(this);
    }

    public LambdaBackCallback(Function1<? super OnBackPressedCallback, Unit> onBack, boolean enabled) {
        super(enabled);
        this.onBack = (Function1<OnBackPressedCallback, Unit>) onBack;
    }
}
