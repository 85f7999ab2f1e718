package blob.rfmodel;

import blob.connection2.DeviceScanner;
import blob.model.DeviceInfo;

import java.util.Arrays;
import java.util.List;

/**
 * A maker of wireless receivers: its id, name and logo, and the scanners that find its devices.
 */
public final class RfGroup {
    public final int id;
    public final String name;
    public final String icon;
    public final List<DeviceScanner> scanners;

    public RfGroup(int id, String name, String icon, DeviceScanner... scanners) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.scanners = Arrays.asList(scanners);
    }

    /**
     * The scanner of the given device type, or null.
     */
    public DeviceScanner findScanner(int typeId) {
        for (DeviceScanner scanner : scanners) {
            if (scanner.getTypeId() == typeId) return scanner;
        }
        return null;
    }

    /**
     * The scanner whose products include the given model, or null.
     */
    public DeviceScanner findScanner(String model) {
        for (DeviceScanner scanner : scanners) {
            for (DeviceInfo product : scanner.getProducts()) {
                if (product.model.equals(model)) return scanner;
            }
        }
        return null;
    }
}
