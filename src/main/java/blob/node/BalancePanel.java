package blob.node;

import blob.effect.ParamControl;
import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The time section of a dynamics panel: a primary knob on the attack and a secondary knob on the
 * release of the control. An inactive section is drawn greyed out and takes no input.
 */
public class BalancePanel extends ChainLayoutPanel
{
    public final Knob primary;
    public final Knob secondary;
    private boolean inactive;

    public BalancePanel(final ScreenManager context)
    {
        super(context);
        this.primary = new Knob(context);
        this.secondary = new Knob(context);
        addChild(this.primary);
        addChild(this.secondary);
    }

    public void bindParams(final ParamControl control)
    {
        this.primary.bind(control.getDelay());
        this.secondary.bind(control.getDepth());
    }

    public void setInactive(final boolean inactive)
    {
        this.inactive = inactive;
        this.primary.setEnabled(!inactive);
        this.secondary.setEnabled(!inactive);
    }
}
