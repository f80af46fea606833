package ui.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class DecimalInputFilter implements InputFilter {
    public final Pattern pattern;

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Tests the text as it would read after the edit; "" blocks it, null keeps it as typed.
        String result = String.valueOf(dest.subSequence(0, dstart)) + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return !this.pattern.matcher(result).matches() ? "" : null;
    }

    public DecimalInputFilter(int maxDecimals) {
        // With maxDecimals 2, "12.34" passes and "12.345" fails.
        Pattern compile = Pattern.compile("[0-9]*(\\.[0-9]{0," + maxDecimals + "})?");
        this.pattern = compile;
    }
}
