/*
 * Settings list decoded by AppApi.getSettings; the list starts empty, not null.
 */
package blob.model;

import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;

public class SettingsBundle {
    @Label
    public List<Setting> settings = new ArrayList<>();
}
