/*
 * Global settings extended with window settings and a close-confirmation flag that defaults to
 * true, each field tagged with a @Label name.
 */
package blob.settings5;

import blob.serial.Label;
import blob.settings7.GlobalSettings;
import blob.aqp.WindowSettings;

public final class ProjectSettings extends GlobalSettings {
    @Label(name = "windowSettings")
    public WindowSettings windowSettings = new WindowSettings();
    @Label(name = "closeConfirm")
    public boolean closeConfirm = true;

    public ProjectSettings() {
        new WindowSettings.WindowState();
    }
}
