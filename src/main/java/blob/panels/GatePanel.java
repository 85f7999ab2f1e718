package blob.panels;

import blob.modes.ModeDescriptor;
import blob.stage.ScreenManager;

/**
 * Panel of the mode that its descriptor names.
 */
public class GatePanel<M extends ModeDescriptor> extends Panel
{
    public final M mode;

    public GatePanel(ScreenManager context, M mode)
    {
        super(context);
        this.mode = mode;
    }
}
