package blob.panels;

import blob.modes.ModeDescriptor;
import blob.stage.ScreenManager;

/**
 * Panel of an indexed mode: the insert settings at one index.
 */
public class IndexedPanel extends Panel
{
    public final ModeDescriptor mode;
    public final int settingsIndex;

    public IndexedPanel(ScreenManager context, ModeDescriptor mode, int settingsIndex)
    {
        super(context);
        this.mode = mode;
        this.settingsIndex = settingsIndex;
    }
}
