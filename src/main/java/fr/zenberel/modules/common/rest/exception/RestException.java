package fr.zenberel.modules.common.rest.exception;

/**
 * A platform API call that failed: no answer, an error status or an unreadable body.
 */
public class RestException extends Exception {

    public RestException(Throwable cause) {
        super(cause);
    }
}
