/*
 * Maps string flag names to string values; the map starts as an empty HashMap.
 */
package blob.model;

import blob.serial.Label;

import java.util.HashMap;
import java.util.Map;

public class Flags {
    @Label
    public Map<String, String> flags = new HashMap<>();
}
