/*
 * Offers a node as a choice option whose text is the node's formatted value with its group's name,
 * and whose state carries the node's channel assignment.
 */
package blob.node2;

import blob.assign.Assignment;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceState;
import blob.serial.Label;

public class NodeSource extends ChoiceOption
{
    public final SignalNode node;
    public final NodeGroup<SignalNode> group;

    public NodeSource(NodeGroup<SignalNode> group, SignalNode node, int index)
    {
        super(null, index, node.id);
        this.node = node;
        this.group = group;
    }

    @Override
    public final ChoiceState createState()
    {
        return new NodeChannelState(this);
    }

    /**
     * Built fresh on each call, so it follows changes to the name binding or the channel label.
     */
    @Override
    public final String getValue()
    {
        return SignalNode.formatValue(node, group);
    }

    public static class NodeChannelState extends ChoiceState
    {
        public NodeChannelState(NodeSource source)
        {
            super(source);

            // A node without a channel leaves the channel field null.
            if (source.node.channel == null)
                return;

            this.channel = Assignment.fromChannel(source.node.channel);
        }

        @Label
        public Assignment channel;
    }
}
