/*
 * Builds the choices for a source selector, "None" with id 0 plus one node per available strip in
 * a fixed list of sections, and binds them to a parameter. The constructor builds the node group
 * first, then creates a source binding on the root's second id and a target binding with the
 * options on its third id. Only the target is added to the stage's bindings; both go into a
 * DualTargetBinding property. Each node id holds the section code in the high byte and the strip's
 * position in the low byte.
 */
package blob.screens;

import blob.avantis.AvantisDevice;
import blob.channel.Channel;
import blob.control.DualTargetBinding;
import blob.motion.MotionData;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.params.ParamIds;
import blob.sections.ChannelSection;
import blob.ez.AbstractStageEngine;
import blob.util.Pair;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public class OptionsScreen extends MotionData {

  public OptionsScreen(AbstractStageEngine<?> stage, ParamIds root) {
    super(stage, 61);

    NodeGroup<SignalNode> root40 = buildOptions(stage);

    ValueModel source4 = stage.bindingFactory.createBinding(root.getParameters(root.getSecondId()), 0);

    ValueModel target2 = stage.bindingFactory.createBinding(root.getParameters(root.getThirdId()), 0, SignalNode.fromGroup(root40));
    stage.getBindings().add(target2);

    this.addProperty(new DualTargetBinding(target2, source4));
  }

  @SuppressWarnings("unchecked")
  protected NodeGroup<SignalNode> buildOptions(AbstractStageEngine<?> stage) {
    List<Pair> sections = new ArrayList<Pair>();
    sections.add(new Pair<ChannelSection, Integer>(((AvantisDevice) stage.model).monoInputs, 1));
    sections.add(new Pair<ChannelSection, Integer>(((AvantisDevice) stage.model).stereoInputs, 2));
    sections.add(new Pair<ChannelSection, Integer>(((AvantisDevice) stage.model).monoAux, 3));
    sections.add(new Pair<ChannelSection, Integer>(((AvantisDevice) stage.model).stereoAux, 4));

    sections.add(new Pair<ChannelSection, Integer>(((AvantisDevice) stage.model).monoGroups, 5));

    sections.add(new Pair<ChannelSection, Integer>(((AvantisDevice) stage.model).monoMatrix, 8));
    sections.add(new Pair<ChannelSection, Integer>(((AvantisDevice) stage.model).stereoMatrix, 9));
    sections.add(new Pair<ChannelSection, Integer>(((AvantisDevice) stage.model).mainMix, 10));
    sections.add(new Pair<ChannelSection, Integer>(((AvantisDevice) stage.model).fxReturns, 11));

    NodeGroup<SignalNode> root = new NodeGroup<SignalNode>("", 0);
    SignalNode none = new SignalNode(0, "None");
    root.nodes.add(none);

    for (Pair<ChannelSection, Integer> section : sections) {
      // A section whose channelId is 6 adds fxSends, monoMatrix and fxSendStereo under its own
      // code, with positions starting at 0, 2 and 3.
      if (section.first.channelId == 6) {
        addOptions(stage.getStripsForSection(((AvantisDevice) stage.model).fxSends), root, section.second, 0);
        addOptions(stage.getStripsForSection(((AvantisDevice) stage.model).monoMatrix), root, section.second, 2);
        addOptions(stage.getStripsForSection(((AvantisDevice) stage.model).fxSendStereo), root, section.second, 3);

        continue;
      }

      addOptions(stage.getStripsForSection(section.first), root, section.second, 0);
    }

    return root;
  }

  /**
   * `channel` rises for every strip, available or not, so positions keep strip order; e.g. code 3,
   * third strip gives (3<<8)|2 = 770. Positions of 256 or more would overlap the code bits.
   */
  protected static void addOptions(List<Channel> inputs, NodeGroup<SignalNode> group, int casp, int channel) {
    for (Channel input : inputs) {
      if (!input.isAvailable()) {
        channel++;
        continue;
      }

      SignalNode item = SignalNode.create((casp << 8) | channel, input);
      group.nodes.add(item);
      channel++;
    }
  }

}
