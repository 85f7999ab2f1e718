package blob.processing;

import blob.channel.Channel;
import blob.dw.Link;
import blob.model2.ValueModel;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.Node2;
import blob.node2.Range;
import blob.node2.RangeSelector;
import blob.param.BindableValue;
import blob.selection.ParamCell;
import blob.util.Pair;
import blob.tree4.TypedKey;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A processing block of a channel: its name, its on switch, the channel ranges it covers and its
 * parameters by key.
 */
public class Processor {

    public final String name;
    public ValueModel<Boolean> enabled;
    public BoundNode returnNode;
    public Range returnRange;
    /**
     * The processor's own slot range.
     */
    public Range range;
    public GroupList<Node2> nodeList = new GroupList<>();
    public BindableValue<String> nameValue;
    public ParamCell sidechain;
    public Link[] groups = new Link[0];
    /**
     * The insert of the processor: the effect rack it is assigned to; null where it has none.
     */
    public Insert binding;
    private Range[] ranges = new Range[0];
    private final Map<String, ValueModel<?>> params = new LinkedHashMap<>();

    public Processor() {
        this(null);
    }

    public Processor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Range[] ranges() {
        return ranges;
    }

    public Range[] getRanges() {
        return ranges;
    }

    public void setRanges(Range[] ranges) {
        this.ranges = ranges;
    }

    public void putParam(String key, ValueModel<?> param) {
        params.put(key, param);
    }

    @SuppressWarnings("unchecked")
    public <T> ValueModel<T> getParam(String key) {
        return (ValueModel<T>) params.get(key);
    }

    public <T> ValueModel<T> getParam(TypedKey<T> key) {
        return getParam(key.name);
    }

    public Range[] getSendRanges() {
        return ranges;
    }

    public GroupList<Node2> getNodeList() {
        return nodeList;
    }

    public void setName(BindableValue<String> name) {
        this.nameValue = name;
    }

    public void setSidechain(ParamCell sidechain) {
        this.sidechain = sidechain;
    }

    public void setGroups(Link[] groups) {
        this.groups = groups;
    }

    /**
     * Takes the send targets and the return source that a routing editor picked.
     */
    public void applyRouting(RangeSelector[] sends, RangeSelector returnRange, Range changed) {
        this.ranges = sends.clone();
        this.returnRange = returnRange;
    }

    /**
     * A channel's processor that already takes its return from a source.
     */
    /**
     * The insert point of a processor and the effect rack it feeds.
     */
    public static final class Insert {
        private final ValueModel<Integer> assignedRack;

        public Insert(ValueModel<Integer> assignedRack) {
            this.assignedRack = assignedRack;
        }

        /**
         * The rack the insert is assigned to, counting from 1; 0 while it is free.
         */
        public ValueModel<Integer> assignedRack() {
            return assignedRack;
        }

        /**
         * The model of the assigned rack; the same as {@link #assignedRack()}.
         */
        public ValueModel<Integer> getModel() {
            return assignedRack;
        }
    }

    public static final class ReturnUser {
        public final Channel channel;
        public final Processor processor;

        public ReturnUser(Channel channel, Processor processor) {
            this.channel = channel;
            this.processor = processor;
        }
    }

    /**
     * A send target that already receives signal from another source.
     */
    public static final class SendConflict {
        public final Pair target;
        public final Pair source;

        public SendConflict(Pair target, Pair source) {
            this.target = target;
            this.source = source;
        }
    }
}
