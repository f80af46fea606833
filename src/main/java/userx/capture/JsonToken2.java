/*
 * JSON token kinds: brackets, names, scalar values and document end.
 */
package userx.capture;

public enum JsonToken2 {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
}
