/*
 * Maps the libGDX application type to a short platform tag; any type other than desktop, Android
 * or iOS gives "test".
 */
package blob.ui2;

import com.badlogic.gdx.Gdx;

public final class PlatformName {
    public static String platformName() {
        switch (Gdx.app.getType()) {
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
