package blob.qs;

import blob.serial.Label;

// Command message with a numeric kind and a text payload
public class CommandMessage {
    /**
     * The wire key for the kind field is the single letter i.
     */
    @Label(name = "i")
    public int kind;

    @Label(name = "n")
    public String payload;
}
