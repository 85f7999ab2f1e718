/*
 * A SignalNode whose start and end values are integer ValueModels, each kept in a field for the
 * Range accessors and also stored as a node attribute. Nodes are built either around given models
 * or, through create, around fresh parameters made from plain integers.
 */
package blob.node2;

import blob.devices.DeviceBlock;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.track.Attributes;

/**
 * A dynamic node whose top and bottom parameter are ValueModels
 */
public class BoundNode extends SignalNode implements Range
{
    private ValueModel<Integer> startBinding;

    private ValueModel<Integer> endBinding;

    /**
     * The rack slot the node routes to; null where it routes to none.
     */
    public DeviceBlock strip;

    public BoundNode(int id)
    {
        super(id);
    }

    private BoundNode(int id, String name)
    {
        super(id, name);
    }

    /**
     * Uses id -1; when bottom is null the end binding stays null, so end() returns null.
     */
    public BoundNode(ValueModel<Integer> top, ParamFactory bottom, String label)
    {
        super(-1, label);

        setStartBinding(top);

        if(bottom != null)
            setEndBinding(bottom);
    }

    /**
     * The id-and-name constructor is private, so this is how a named node with an id is made;
     * topValue goes to the start binding, bottomValue to the end binding.
     */
    public static BoundNode create(int id, String label, int bottomValue, int topValue)
    {
        final BoundNode node = new BoundNode(id, label);
        node.setStartBinding(ParamFactory.create(topValue));
        node.setEndBinding(ParamFactory.create(bottomValue));
        return node;
    }

    @Override
    public final ValueModel<Integer> start()
    {
        return startBinding;
    }

    /**
     * Field and BOTTOM attribute change together here, so the attribute always names the current
     * start model.
     */
    public final void setStartBinding(ValueModel<Integer> bind)
    {
        startBinding = bind;
        setAttribute(Attributes.BoundsModel.BOTTOM, bind);
    }

    public final void setEndBinding(ValueModel<Integer> bind)
    {
        endBinding = bind;
        setAttribute(Attributes.BoundsModel.TOP, bind);
    }

    public final ValueModel<Integer> getStartBinding()
    {
        return startBinding;
    }

    public final ValueModel<Integer> getEndBinding()
    {
        return endBinding;
    }

    @Override
    public final ValueModel<Integer> end()
    {
        return endBinding;
    }

    @Override
    public final String label()
    {
        return "";
    }
}
