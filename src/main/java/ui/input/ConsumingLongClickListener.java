/*
 * Shared long-click listener that reports every long click as handled, so the view skips its own
 * long-press handling.
 */
package ui.input;

import android.view.View;

public final class ConsumingLongClickListener implements View.OnLongClickListener {
    public static final ConsumingLongClickListener INSTANCE = new ConsumingLongClickListener();

    @Override
    public final boolean onLongClick(View it) {
        return true;
    }
}
