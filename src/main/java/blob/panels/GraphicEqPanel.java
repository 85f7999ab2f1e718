package blob.panels;

import blob.modes.ModeDescriptor;
import blob.stage.ScreenManager;

/**
 * Panel of the mode that its descriptor names.
 */
public class GraphicEqPanel<M extends ModeDescriptor> extends Panel
{
    public final M mode;

    public GraphicEqPanel(ScreenManager context, M mode)
    {
        super(context);
        this.mode = mode;
    }
}
