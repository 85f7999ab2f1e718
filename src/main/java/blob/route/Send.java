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
    public boolean main;
    public boolean visible = true;

    public Send()
    {
    }

    public boolean isMain()
    {
        return main;
    }
}
