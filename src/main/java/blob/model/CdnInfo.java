/*
 * Holds the CDN base URL that AppApi prefixes to app download paths.
 */
package blob.model;

import blob.serial.Label;

public class CdnInfo {
    @Label
    public String url;
}
