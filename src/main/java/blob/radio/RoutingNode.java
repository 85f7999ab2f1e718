/*
 * Builds a "routing" node whose "srcCfg" group holds one source selector per mix link of a
 * channel. Each selector, a RangeBinding, translates between the link's stored range (start holds
 * a node id, end a group kind) and a flat choice position. That position indexes the meter
 * bridge's node list for the link's index. Its choices come from SignalSourceMenu, which lists the
 * groups the controller offers at that index, paired for stereo channels. Entries are labelled
 * "group - label node" and numbered in order from 0.
 */
package blob.radio;

import blob.channel.Channel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.mixer20.ChannelController;
import blob.binding.DerivedBinding;
import blob.dw.Link;
import blob.model2.ValueModel;
import blob.node2.GroupList;
import blob.node2.NodeBinding;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.sources.SourceNode;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.util.Pair;
import blob.style.ColorValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RoutingNode extends ControlBase {
  public RoutingNode(Channel channel, ChannelController<?> context) {
    getAttributes().name = "routing";

    ParamGroup collection = new ParamGroup();
    int index = 0;

    for (Link link : channel.mix.links) {
      Range source = link.getRange();
      if (source.start() == null) {
        // Links without a start still use up an index, so a selector's position stays its link's
        // index, e.g. links A (no start), B and C give selectors for B at 1 and C at 2.
        index++;
      } else {
        collection.setAttribute("", new RoutingNode.RangeBinding(source, index++, channel, context));
      }
    }

    collection.getAttributes().name = "srcCfg";

    super.attach(collection, false);
  }

  /**
   * Holds the link's range, its end value and the link index, and reads its choice list from the
   * meter bridge nodes at that index.
   */
  static final class RangeBinding extends DerivedBinding {
    final Range sourceInfo;
    final ValueModel<Integer> sourceIndex;
    final int position;
    final Channel channel;
    final ChannelController<?> context;

    RangeBinding(Range source, int position, Channel channel, ChannelController<?> context) {
      super(source.start());
      this.sourceInfo = source;
      this.sourceIndex = source.end();
      this.position = position;
      this.channel = channel;
      this.context = context;
    }

    @Override
    public final ColorValue getStyle() {
      return new SignalSourceMenu(context, channel, position);
    }

    @Override
    public final void attach() {
      super.attach();

      // The end value is watched too, so a change to either half of the range reaches this
      // binding; detach removes the same listener.
      if (sourceIndex != null) {
        sourceIndex.addListener(this);
      }
    }

    @Override
    public final void detach() {
      super.detach();

      if (sourceIndex != null) {
        sourceIndex.removeListener(this);
      }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object toView(Object type) {
      GroupList sources = context.getMeterBridge().
        nodesAt(position);

      if (sourceIndex != null) {
        return sources.positionOf(sourceIndex.getValue(), (Integer) source.getValue());
      } else {
        // With no end value, the lookup is given Integer.MIN_VALUE as the kind.
        return sources.positionOf(Integer.MIN_VALUE, (Integer) source.getValue());
      }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void update(Object type, Object value) {
      var result = context.getMeterBridge().nodesAt(position)
        .findNodeByPosition((Integer) type);

      // An unmatched position changes nothing; otherwise the kind goes to end, when there is one,
      // and the id goes to start.
      if (result != null) {
        if (sourceIndex != null) {
          sourceIndex.update(result.first.kind, value);
        }
        source.update(result.second.id, value);
      }
    }
  }

  public static class SourceMenu extends ChoiceType {
    public SourceMenu(String name) {
      super(name, new ChoiceOption[0]);
    }

    /**
     * Positions run from 0 across all groups in order, e.g. a first group of two nodes gives 0 and
     * 1, and the next group starts at 2; each option uses its position for both of its values.
     */
    public final void addSources(GroupList<SourceNode> sources) {
      List<ChoiceOption> options = new ArrayList<>();
      int position = 0;

      for (NodeGroup sourceGroup : sources) {
        String prefix = sourceGroup.name + " - ";
        // Group name N, label L and node M give "N - L M", or "N - M" when there is no label.
        if (sourceGroup.label != null) {
          prefix = prefix + sourceGroup.label + " ";
        }
        for (Iterator<?> iterator = sourceGroup.nodes.iterator(); iterator.hasNext(); ) {
          SourceNode sourceNode = (SourceNode) iterator.next();
          options.add(new ChoiceOption(prefix + sourceNode.getName(), position, position));
          position++;
        }
      }

      setOptions(options.toArray(new ChoiceOption[0]));
    }
  }

  static final class SignalSourceMenu extends SourceMenu {
    public SignalSourceMenu(ChannelController<?> context, Channel channel, int routingIndex) {
      super("Signal sources");

      // With no mix, or no binding from the controller, the menu keeps no options.
      NodeBinding source = null;
      if (channel.mix != null) {
        source = context.createNodeBinding(channel, routingIndex);
      }
      if (source == null) {
        return;
      }

      GroupList sources = source.groupsAt(routingIndex);

      // Stereo channels choose from the result of pairNodes() instead of the plain groups.
      if (channel.settings.stereo) {
        sources = sources.pairNodes();
      }

      addSources(sources);
    }
  }
}
