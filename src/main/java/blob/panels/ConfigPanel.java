package blob.panels;

import blob.modes.ModeDescriptor;
import blob.stage.ScreenManager;

/**
 * Panel of the mode that its descriptor names.
 */
public class ConfigPanel extends Panel
{
    public final ModeDescriptor mode;

    public ConfigPanel(ScreenManager context, ModeDescriptor mode)
    {
        super(context);
        this.mode = mode;
    }
}
