/*
 * Holds the target URL returned by AppApi's stash uploads.
 */
package blob.model;

import blob.serial.Label;

public class Redirect {
    @Label
    public String targetUrl;
}
