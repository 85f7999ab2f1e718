package blob.panels;

import blob.modes.ModeDescriptor;
import blob.stage.ScreenManager;

/**
 * Panel of the mode that its descriptor names.
 */
public class ItemStripPanel extends Panel
{
    public final ModeDescriptor mode;

    public ItemStripPanel(ScreenManager context, ModeDescriptor mode)
    {
        super(context);
        this.mode = mode;
    }
}
