/*
 * Exception that carries an int code beside its message. ApiClient passes the HTTP status here,
 * and the three constructors that take no code set it to 0.
 */
package blob.api;

import blob.error.MixerException;

public class ApiException extends MixerException {
    public final int code;

    public ApiException() {
        super();

        this.code = 0;
    }

    public ApiException(String message) {
        super(message);

        this.code = 0;
    }

    public ApiException(Throwable cause) {
        super(cause);

        this.code = 0;
    }

    public ApiException(String message, int code) {
        super(message);

        this.code = code;
    }
}
