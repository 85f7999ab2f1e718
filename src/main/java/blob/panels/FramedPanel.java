package blob.panels;

import blob.modes.ModeDescriptor;
import blob.stage.ScreenManager;

/**
 * Panel of the mode that its descriptor names.
 */
public class FramedPanel<M extends ModeDescriptor> extends Panel
{
    public final M mode;

    public FramedPanel(ScreenManager context, M mode)
    {
        super(context);
        this.mode = mode;
    }
}
