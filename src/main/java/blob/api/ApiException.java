package blob.api;

import blob.error.MixerException;

public class ApiException extends MixerException {
    public final int code;

    /**
     * The code holds the HTTP status of the failed response.
     */
    public ApiException(String message, int code) {
        super(message);

        this.code = code;
    }
}
