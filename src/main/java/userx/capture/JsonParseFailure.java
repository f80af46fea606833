package userx.capture;

import java.io.IOException;

/**
 * Thrown when parser encounters malformed JSON.
 */
public final class JsonParseFailure extends IOException {
    /**
     * Extends IOException, so callers catching IOException also catch parse failures.
     */
    public JsonParseFailure(String msg) {
        super(msg);
    }
}
