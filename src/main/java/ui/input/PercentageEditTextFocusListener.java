/*
 * Relays focus changes of a PercentageEditText to its focusChangedListener, then rewrites the text
 * from the view's lastValue. Gaining focus opens the keyboard and, in a posted task, shows the
 * plain number selected in full; losing focus sets the text from the view's format2 instead.
 */
package ui.input;

import android.view.View;

import java.text.DecimalFormat;

import saldo.utils.view.PercentageEditText;
import saldo.utils.view.PriceEditText;
import app.ui.util.UiExtensionsKt;

public final class PercentageEditTextFocusListener implements View.OnFocusChangeListener {
    public final PercentageEditText editText;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        PriceEditText.OnFocusChangedListener focusChangedListener = this.editText.focusChangedListener;
        if (focusChangedListener != null) {
            focusChangedListener.onFocusChanged(hasFocus);
        }
        if (hasFocus) {
            UiExtensionsKt.showKeyboardOnView(this.editText);
            // Runs on a later pass of the view's message queue, after this callback has returned.
            this.editText.post(new Runnable() {
                @Override
                public final void run() {
                    PercentageEditText text = PercentageEditTextFocusListener.this.editText;
                    double lastValue = text.lastValue;
                    // "##0.##" keeps a leading zero and drops trailing ones: 0.25 gives "0.25",
                    // 7.0 gives "7".
                    text.setText(new DecimalFormat("##0.##").format(lastValue));
                    PercentageEditTextFocusListener.this.editText.selectAll();
                }
            });
        } else {
            PercentageEditText text = this.editText;
            text.setText(text.format2(text.lastValue));
        }
    }

    public PercentageEditTextFocusListener(PercentageEditText editText) {
        this.editText = editText;
    }
}
