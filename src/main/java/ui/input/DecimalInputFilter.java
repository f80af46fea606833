package ui.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class DecimalInputFilter implements InputFilter {
    public final Pattern pattern;

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Tests the existing text plus the insertion; "" blocks it, null keeps it as typed.
        return !this.pattern.matcher(String.valueOf(dest) + source).matches() ? "" : null;
    }

    public DecimalInputFilter(int maxDecimals) {
        // With maxDecimals 2, "12.34" passes and "12.345" fails.
        Pattern compile = Pattern.compile("[0-9]*(\\.[0-9]{0," + maxDecimals + "})?");
        this.pattern = compile;
    }
}
