/*
 * Resource subtype that adds an integer feature bitmap.
 */
package blob.model;

import blob.serial.Label;

public class Setting extends Resource {
    @Label
    public int featureBitmap;
}
