/*
 * Creates a fine editor panel for a given screen manager.
 */
package blob.ui3;

import blob.amf.FineEditorPanel;
import blob.stage.ScreenManager;

public interface PopupFactory
{
    FineEditorPanel create(ScreenManager screenManager);
}
