/*
 * One page of Setting items plus a count; the list starts empty.
 */
package blob.model;

import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;

public class SettingPage {
    @Label
    public long count;
    @Label
    public List<Setting> items = new ArrayList<>();
}
