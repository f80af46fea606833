/*
 * Relays focus changes of a LongEditText to its own focusListener, then rewrites the text from the
 * view's long value. Gaining focus also opens the keyboard and, in a posted task, selects all the
 * text so typing replaces it; losing focus rewrites the text at once.
 */
package ui.input;

import android.view.View;

import java.text.DecimalFormat;

import saldo.utils.view.LongEditText;
import saldo.utils.view.PriceEditText;
import app.ui.util.UiExtensionsKt;

public final class LongEditTextFocusListener implements View.OnFocusChangeListener {
    public final LongEditText editText;

    @Override
    public final void onFocusChange(View it, boolean hasFocus) {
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
                    LongEditText text = LongEditTextFocusListener.this.editText;
                    int defaultCode = LongEditText.DEFAULT_CODE;
                    long value = text.value;
                    // A long has no fraction, so only digits show, without grouping: 1234567 gives
                    // "1234567".
                    text.setText(new DecimalFormat("######.##").format(value));
                    LongEditTextFocusListener.this.editText.selectAll();
                }
            });
            return;
        }
        LongEditText text = this.editText;
        long value = text.value;
        text.setText(new DecimalFormat("######.##").format(value));
    }

    public LongEditTextFocusListener(LongEditText editText) {
        this.editText = editText;
    }
}
