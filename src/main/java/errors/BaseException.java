package errors;

/**
 * Base of the UserX SDK's checked errors, with a numeric code telling which store or request
 * failed.
 */
public class BaseException extends Exception {
    public final int code;

    public BaseException(String message, int code) {
        super(message);
        this.code = code;
    }

    public BaseException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
        this.code = 0;
    }
}
