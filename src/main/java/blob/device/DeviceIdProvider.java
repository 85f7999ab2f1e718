package blob.device;

/**
 * Gives the identifier of this device, to which licences are bound.
 */
public interface DeviceIdProvider {
    String getId() throws DeviceIdException;
}
