package blob.core;

import blob.message.KeyValue;

/**
 * Handles the responses that a console sends for the values under one path.
 */
public abstract class ResponseHandler {
    public final String path;

    protected ResponseHandler(String path) {
        this.path = path;
    }

    public abstract void handle(KeyValue keyValue);

    /**
     * The path the handler takes the console's messages under.
     */
    public String getPath() {
        return path;
    }
}
