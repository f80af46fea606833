/*
 * Rejects any inserted text holding a character other than ASCII letters, digits, slash, hyphen,
 * dot or underscore.
 */
package ui.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class AlphanumericInputFilter implements InputFilter {
    public final Pattern pattern;

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source == null) {
            return null;
        }
        // The whole source is matched, ignoring start and end; a deletion's empty source also
        // fails the + and returns "", which still lets the deletion through.
        return !this.pattern.matcher(source).matches() ? "" : source;
    }

    public AlphanumericInputFilter() {
        Pattern compile = Pattern.compile("[a-zA-Z0-9/\\-\\._]+");
        this.pattern = compile;
    }
}
