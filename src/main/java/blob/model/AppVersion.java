/*
 * Pairs an application name with a version string.
 */
package blob.model;

import blob.serial.Label;

public class AppVersion {
    @Label
    public String app;
    @Label
    public String version;
}
