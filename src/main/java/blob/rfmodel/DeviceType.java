package blob.rfmodel;

/**
 * A device model that a scanner can find, by its id and name.
 */
public final class DeviceType {
    public final int id;
    public final String name;

    public DeviceType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
