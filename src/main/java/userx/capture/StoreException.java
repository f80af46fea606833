/*
 * Exception wrapping a message, a cause or both; the first two constructors also pass 1 to
 * BaseException.
 */
package userx.capture;

import errors.BaseException;

public final class StoreException extends BaseException {
    public StoreException(String msg) {
        super(msg, 1);
    }

    public StoreException(Throwable cause) {
        super(cause, 1);
    }

    public StoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
