/*
 * Maps a panel type code to a new panel for the given launcher screen: -6 gives a DataTreeTab, 1
 * an UpdateChecker and 53 a LicenseFileImporter. Every other code, including -4, -3 and 2, gives
 * null. The cast to T is unchecked, so a caller expecting the wrong type fails only where the
 * result is used.
 */
package blob.updater;

import blob.datatree.DataTreeTab;
import blob.app.LauncherScreen;
import blob.licenseimport.LicenseFileImporter;
import blob.panels.PanelProvider;

public final class PanelFactory implements PanelProvider {
    @Override
    public final <T> T createPanel(LauncherScreen screen, int panelType) {
        switch (panelType) {
            case -6:
                return (T) new DataTreeTab(screen);
            case -4:
                return null;
            case -3:
                return null;
            case 1:
                return (T) new UpdateChecker(screen);
            case 2:
                return null;
            case 53:
                return (T) new LicenseFileImporter(screen);
            default:
                return null;
        }
    }
}
