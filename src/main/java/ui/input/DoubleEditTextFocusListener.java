/*
 * Relays focus changes of a DoubleEditText to its own focusListener, then rewrites the text from
 * the view's double value. Gaining focus also opens the keyboard and, in a posted task, selects
 * all the text so typing replaces it; losing focus rewrites the text at once.
 */
package ui.input;

import android.view.View;

import java.text.DecimalFormat;

import saldo.utils.view.DoubleEditText;
import saldo.utils.view.PriceEditText;
import app.ui.util.UiExtensionsKt;

public final class DoubleEditTextFocusListener implements View.OnFocusChangeListener {
    public final DoubleEditText editText;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        PriceEditText.OnFocusChangedListener focusListener = this.editText.focusListener;
        if (focusListener != null) {
            focusListener.onFocusChanged(hasFocus);
        }
        if (hasFocus) {
            UiExtensionsKt.showKeyboardOnView(this.editText);
            // Runs on a later pass of the view's message queue, after this callback has returned.
            this.editText.post(new Runnable() {
                @Override
                public final void run() {
                    DoubleEditText text = DoubleEditTextFocusListener.this.editText;
                    int defaultCode = DoubleEditText.DEFAULT_CODE;
                    double value = text.value;
                    // At most two decimals and no grouping: 3.14159 gives "3.14", 2.0 gives "2".
                    text.setText(new DecimalFormat("######.##").format(value));
                    DoubleEditTextFocusListener.this.editText.selectAll();
                }
            });
            return;
        }
        DoubleEditText text = this.editText;
        double value = text.value;
        text.setText(new DecimalFormat("######.##").format(value));
    }

    public DoubleEditTextFocusListener(DoubleEditText editText) {
        this.editText = editText;
    }
}
