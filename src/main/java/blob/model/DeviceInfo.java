package blob.model;

/**
 * A product that a device scanner can find: its model name and the name of its image.
 */
public final class DeviceInfo {
    public final String model;
    public final String image;

    public DeviceInfo(String model, String image) {
        this.model = model;
        this.image = image;
    }
}
