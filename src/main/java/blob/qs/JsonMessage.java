package blob.qs;

import blob.serial.Label;

// Wrapper for JSON string containers
public class JsonMessage {
    /**
     * The JSON text travels under the single key j.
     */
    @Label(name = "j")
    public String json;
}
