package blob.route;

import blob.model2.ValueModel;

/**
 * A send from a channel to a bus: its level, pan and on switch.
 */
public class Send
{
    public ValueModel<Float> level;
    public ValueModel<Float> pan;
    public ValueModel<Boolean> mixOn;
    /**
     * The tap point of the send, from pre to post processing.
     */
    public ValueModel<Integer> tap;
    public int index;
    public boolean main;
    public boolean visible = true;

    public Send()
    {
    }

    public Send(int index)
    {
        this.index = index;
    }

    public void setLevel(ValueModel<Float> level)
    {
        this.level = level;
    }

    /**
     * Sets the send's on switch, the inverse of its mute.
     */
    public void setMute(ValueModel<Boolean> mixOn)
    {
        this.mixOn = mixOn;
    }

    public void setTap(ValueModel<Integer> tap)
    {
        this.tap = tap;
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
