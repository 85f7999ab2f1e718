package blob.nodes;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * The node of a bus slot: the bus's level and pan.
 */
public final class BusNode extends KnobNode
{
    public BusNode(final ScreenManager context)
    {
        super(context, "Bus", new String[]{"Level", "Pan"}, ParamControl::getVolume, ParamControl::getPan);
    }
}
