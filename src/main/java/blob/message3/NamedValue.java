/*
 * A label, a count and a byte array, each tagged with a one-letter serialization key.
 */
package blob.message3;

import blob.serial.Label;

public class NamedValue {

    @Label (key = "n")
    public String label;

    @Label (key = "m")
    public int count;

    @Label (key = "b")
    public byte[] data;

}
