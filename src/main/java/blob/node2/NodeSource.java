package blob.node2;

import blob.assign.Assignment;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceState;
import blob.serial.Label;

public class NodeSource extends ChoiceOption
{
    public final Node2 node;
    public final NodeGroup<Node2> group;

    public NodeSource(NodeGroup<Node2> group, Node2 node, int index)
    {
        // The choice value is the node id.
        super(null, index, node.id);
        this.node = node;
        this.group = group;
    }

    @Override
    public final ChoiceState createState()
    {
        return new NodeChannelState(this);
    }

    @Override
    public final String getValue()
    {
        return Node2.formatValue(node, group);
    }

    public static class NodeChannelState extends ChoiceState
    {
        public NodeChannelState(NodeSource source)
        {
            super(source);

            // A node without a channel leaves the channel assignment null.
            if (source.node.channel == null)
                return;

            this.channel = Assignment.fromChannel(source.node.channel);
        }

        @Label
        public Assignment channel;
    }
}
