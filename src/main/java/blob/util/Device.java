package blob.util;

import blob.platform.Platform;
import blob.platform.PlatformInfo.PlatformType;

/**
 * Tests on the device the program runs on.
 */
public final class Device {

    private Device() {
    }

    public static boolean isIos() {
        return Platform.getType() == PlatformType.iOS;
    }

    public static boolean isMobile() {
        PlatformType type = Platform.getType();
        return type == PlatformType.Android || type == PlatformType.iOS;
    }
}
