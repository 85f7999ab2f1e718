package blob.route;

import blob.automation.Port;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.taps.TapSlot;

/**
 * A send from a channel to a bus: a tap slot with its level, pan, tap point and on switch.
 */
public class Send extends TapSlot
{
    public ValueModel<Boolean> mixOn;
    /**
     * Whether the send is switched on in the console's state.
     */
    public final ValueModel<Boolean> active = ParamFactory.create(Boolean.FALSE);
    /**
     * Where the send is taken from: a group and a channel in it.
     */
    public final Port source = new Port();
    /**
     * Where the send goes: its local output, then its global one where it has one.
     */
    public Port[] outputs = { new Port() };
    public int index;
    public boolean main;
    public boolean visible = true;

    public Send(int index)
    {
        super(index);
        this.index = index;
    }

    /**
     * Sets the send's on switch, the inverse of its mute.
     */
    @Override
    public void setMute(ValueModel<Boolean> mixOn)
    {
        this.mixOn = mixOn;
    }

    public boolean isMain()
    {
        return main;
    }

    /**
     * Whether the send's on switch is on; false while it has none.
     */
    public boolean isMixOn()
    {
        return mixOn != null && Boolean.TRUE.equals(mixOn.getValue());
    }

    public Port[] getOutputs()
    {
        return outputs;
    }
}
