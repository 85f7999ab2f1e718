/*
 * Backup entries decoded by AppApi.getBackups; the list starts empty, not null.
 */
package blob.model;

import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;

public class BackupList {
    @Label
    public List<Backup> items = new ArrayList<>();
}
