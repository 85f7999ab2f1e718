/*
 * Holds a backup's numeric id, its name and its created value.
 */
package blob.model;

import blob.serial.Label;

public class Backup {
    @Label
    public long id;
    @Label
    public String name;
    @Label
    public long created;
}
