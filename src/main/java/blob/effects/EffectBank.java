package blob.effects;

import blob.connection2.DeviceScanner;
import blob.model.DeviceInfo;

import java.util.Arrays;
import java.util.List;

/**
 * The scanners of one maker's receivers.
 */
public final class EffectBank {
    public final String name;
    public final List<DeviceScanner> scanners;

    public EffectBank(String name, DeviceScanner... scanners) {
        this.name = name;
        this.scanners = Arrays.asList(scanners);
    }

    /**
     * The scanner whose products include the given model; null when none does.
     */
    public DeviceScanner findScanner(String model) {
        for (DeviceScanner scanner : scanners) {
            for (DeviceInfo product : scanner.getProducts()) {
                if (product.model.equals(model)) {
                    return scanner;
                }
            }
        }
        return null;
    }
}
