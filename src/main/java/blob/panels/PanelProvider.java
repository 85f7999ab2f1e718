package blob.panels;

import blob.app.LauncherScreen;

/**
 * Makes the panel of a given type for the launcher screen, or null for a type it does not make.
 */
public interface PanelProvider {
    <T> T createPanel(LauncherScreen screen, int panelType);
}
