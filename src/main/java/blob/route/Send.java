package blob.route;

import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * A send from a channel to a bus: a tap slot with its level, pan, tap point and on switch.
 */
public class Send extends TapSlot
{
    public ValueModel<Boolean> mixOn;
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
}
