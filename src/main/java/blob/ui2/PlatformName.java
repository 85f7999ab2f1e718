package blob.ui2;

import blob.a.h;

public final class PlatformName {
    public static String platformName() {
        // Any platform value not listed maps to "test".
        switch (h.a.b()) {
            case Desktop:
                return "pc";
            case Android:
                return "android";
            case iOS:
                return "ios";
            default:
                return "test";
        }
    }
}
