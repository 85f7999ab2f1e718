/*
 * A node in the signal groups: it holds an id, a plain name and optional name, mute, colour and
 * icon models, plus links to a channel, processor range and rack slot. Name and colour resolve by
 * precedence, an explicit binding first, then the channel's own model. Static helpers format node
 * text with a group name or label, and turn groups into choice types and back. Nested classes
 * describe references, sources, links, slots and merged pairs.
 */
package blob.node2;

import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.block.BlockIndex;
import blob.bound.BoundedParameter;
import blob.control.FormatBinding;
import blob.meta.Handle;
import blob.channel.Channel;
import blob.track.Attributes;
import blob.mixer20.ChannelStrip;
import blob.processing.Processor;
import blob.property2.WingChannelProperty;
import blob.util.Pair;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A node generated from a Channel, containing level parameters.
 */
public class SignalNode extends ControlBase
{
    /**
     * Each binding field is also stored as an attribute by its setter; copyInto shares these
     * models rather than copying them.
     */
    @Handle(key = "mute")
    private ValueModel<Boolean> muteBinding;
    @Handle(key = "name")
    private ValueModel<String> nameBinding;
    
    @Handle(key = "color")
    private ValueModel<Integer> colorBinding;

    public ValueModel<String> iconBinding;

    public final int id;

    /**
     * Plain name fixed at creation or by setName; the live name comes from resolveName.
     */
    protected String name;

    public Channel channel;

    /**
     * Appended after the resolved name by displayName; empty means no suffix.
     */
    public String prefix = "";

    /**
     * A node with this set is removed by GroupList.prune.
     */
    public Pair<Processor, Integer> range;

    public BoundedParameter meta;

    /**
     * The kind of the group that the node belongs to.
     */
    public int kind;

    public ChannelStrip link;

    /**
     * The port of a target this node is linked to, where it has one.
     */
    public Link portLink;

    public Slot slot;

    /**
     * pairNodes drops skipped nodes, and a skipped node after a left one leaves that left one
     * unpaired.
     */
    public boolean skipped;

    /**
     * Never paired by pairNodes; such a node stays a single entry.
     */
    public boolean terminal;

    public boolean flagged;

    public boolean selectable;

    public boolean disabled;

    public Source source;

    public Ref ref;

    public SignalNode(int id)
    {
        this.id = id;
    }

    public SignalNode(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    /**
     * The name is read from the channel label once, here; later label changes reach resolveName
     * but not getName.
     */
    public static SignalNode create(int id, Channel channel)
    {
        final SignalNode node = new SignalNode(id);
        node.setChannel(channel);
        return node;
    }

    private void setChannel(Channel channel)
    {
        this.name = channel.header.labelModel.getValue();
        this.channel = channel;
    }

    /**
     * The node's own value; the same as getValueProperty().
     */
    @SuppressWarnings("rawtypes")
    public ValueModel nodeValue()
    {
        return getValueProperty();
    }

    public int getId()
    {
        return id;
    }

    public final void setMuteBinding(ValueModel<Boolean> muteBinding)
    {
        this.muteBinding = muteBinding;
        setAttribute(Attributes.MUTE, muteBinding);
    }

    public final void setNameBinding(ValueModel<String> source)
    {
        nameBinding = source;
        setAttribute(Attributes.Props.NAME, source);
    }

    public final void setColorBinding(ValueModel<Integer> source)
    {
        colorBinding = source;
        setAttribute(Attributes.Props.COLOR, source);
    }

    public final void setIconBinding(WingChannelProperty source)
    {
        iconBinding = source;
        setAttribute("icon", colorBinding);
    }

    /**
     * The explicit name binding wins over the channel's label model; with neither, null.
     */
    public final ValueModel<String> resolveName()
    {
        if (nameBinding != null)
            return nameBinding;
        else if (channel != null)
            return channel.header.labelModel;
        else
            return null;
    }

    /**
     * With prefix "L" the result is a FormatBinding over the pattern "%s L"; an empty prefix
     * returns the resolved model itself.
     */
    public final ValueModel<String> displayName()
    {
        final ValueModel<String> name = resolveName();

        if (name == null)
            return null;

        if (prefix.isEmpty())
            return name;

        return new FormatBinding("%s " + prefix, name);
    }

    /**
     * Same precedence as resolveName: own binding, then the channel's track colour binding, then
     * null.
     */
    public final ValueModel<Integer> resolveColor()
    {
        if (colorBinding != null)
            return colorBinding;
        else if (channel != null)
            return channel.tracks.colorBinding;
        else
            return null;
    }

    public String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }
    
    /**
     * Copies the bindings, the channel and rack links, meta, slot, range and the flagged mark;
     * other fields such as id, name, prefix and the skipped and terminal flags are left as they
     * are.
     */
    public final void copyInto(SignalNode node)
    {
        node.nameBinding = nameBinding;
        node.muteBinding = muteBinding;
        node.colorBinding = colorBinding;
        node.channel = channel;
        node.link = link;
        
        node.meta = meta;
        node.slot = slot;
        node.range = range;
        node.flagged = flagged;
    }
    
    /**
     * Uses the group's label, and just the node name when the group or its label is null; e.g.
     * label "Bus" and name "Vox" give "Bus Vox".
     */
    public static String formatLabel(SignalNode node, NodeGroup<?> group)
    {
        if (node == null)
            return "N/A";

        if (group == null || group.label == null)
            return node.getName();
        else
            return group.label + " " + node.getName();
    }

    /**
     * Like formatLabel but with the group's name, which is used even when it is null.
     */
    public static String formatName(SignalNode node, NodeGroup<?> group)
    {
        if (node == null)
            return "N/A";

        if (group == null)
            return node.getName();
        else
            return group.name + " " + node.getName();
    }

    /**
     * A node with a name binding shows its display name with prefix, else the channel's current
     * label, else the plain name, each after the group name and a space.
     */
    public static String formatValue(SignalNode node, NodeGroup<SignalNode> group)
    {
        if (node == null)
            return "N/A";

        final String lName;

        if (group == null)
            lName = "";
        else
            lName = group.name + " ";

        if (node.nameBinding != null)
            return lName + node.displayName().getValue();
        else if (node.channel != null)
            return lName + node.channel.header.labelModel.getValue();
        else
            return lName + node.getName();
    }

    /**
     * Only gives nodes when the option array's runtime type is NodeSource[]; any other array gives
     * an empty group of kind 0.
     */
    public static NodeGroup<SignalNode> nodesFrom(ColorValue bus)
    {
        final NodeGroup<SignalNode> channelGroup = new NodeGroup<>("", 0);
        final ChoiceOption[] sources = bus.getOptions();

        if (sources instanceof NodeSource[])
        {
            for (NodeSource src : (NodeSource[]) sources)
                channelGroup.nodes.add(src.node);
        }

        return channelGroup;
    }

    /**
     * Each option gets a null group and a running index from 0, so formatValue later shows it
     * without a group name.
     */
    public static ChoiceType fromGroup(NodeGroup<?> group)
    {
        final List<NodeSource> processed = new ArrayList<>();
        int count = 0;

        for (SignalNode src : group.nodes)
        {
            final NodeSource s = new NodeSource(null, src, count++);
            processed.add(s);
        }

        return new ChoiceType("Source", processed.toArray(new NodeSource[0]));
    }

    /**
     * The rack a node stands for and the side of it: 0 left, 1 right, Integer.MIN_VALUE both.
     */
    public static final class Ref
    {
        public final BlockIndex<?> rack;
        public final int side;

        public Ref(BlockIndex<?> rack, int side)
        {
            this.rack = rack;
            this.side = side;
        }
    }

    /**
     * The processor that feeds a node.
     */
    public static final class Source
    {
        public final Processor processor;

        public Source(Processor processor)
        {
            this.processor = processor;
        }
    }

    /**
     * The port of a target that a node is linked to; a negative port stands for any port of it.
     */
    public static final class Link
    {
        public final Object target;
        public final int port;

        public Link(Object target, int port)
        {
            this.target = target;
            this.port = port;
        }

        public final boolean anyPort()
        {
            return port < 0;
        }
    }

    /**
     * A node of a stereo pair, with the other node of the pair and the group that one is in.
     */
    public static class Paired extends SignalNode
    {
        public Paired partner;
        public int groupIndex;

        public Paired(int id, String name)
        {
            super(id, name);
        }
    }

    /**
     * The start comes from the given block index; a negative end marks an open slot.
     */
    public static final class Slot
    {
        public final int start;
        public final int end;

        public Slot(BlockIndex<?> slot, int end)
        {
            this.start = slot.startIndex();
            this.end = end;
        }

        public final boolean isUnbounded()
        {
            return end < 0;
        }
    }

    /**
     * Holds the two joined nodes; getId reports the first node's id even when the id field was
     * given another number, as pairNodes does for reversed groups.
     */
    public static final class MergedNode extends SignalNode
    {
        public final SignalNode first;
        public final SignalNode second;

        public MergedNode(int id, SignalNode first, SignalNode second, String name)
        {
            super(id, name);
            this.first = first;
            this.second = second;
        }

        @Override
        public final int getId()
        {
            return first.id;
        }
    }
}
