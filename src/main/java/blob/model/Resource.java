/*
 * Fields shared by owned, versioned items: id, owner, created and updated values, revision, a
 * public flag, rating, name and description. Console and Setting extend it.
 */
package blob.model;

import blob.serial.Label;

public class Resource {
    @Label
    public long id;
    @Label
    public User owner;
    @Label
    public long created;
    @Label
    public long updated;
    @Label
    public int revision;
    @Label
    public boolean publicAccess;
    @Label
    public float rating;
    @Label
    public String name;
    @Label
    public String description;
}
