package blob.node;

import blob.editors.Chooser;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;

/**
 * The mode section of a dynamics panel: a chooser of the control's mode, such as its ratio. A
 * compact section shows the chooser without its title.
 */
public class SelectionPanel extends ChainLayoutPanel
{
    public boolean compact;
    private final Chooser chooser;

    public SelectionPanel(final ScreenManager context)
    {
        super(context);
        this.chooser = new Chooser(context, "Mode");
        addChild(this.chooser);
    }

    public void bindState(final ParamControl control)
    {
        this.chooser.label.setVisible(!this.compact);
        this.chooser.bind(control.getMode());
    }
}
