/*
 * Console entries returned for presets and themes; the list starts empty, not null.
 */
package blob.model;

import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;

public class ConsoleList {
    @Label
    public List<Console> items = new ArrayList<>();
}
