/*
 * Drives one routing block. createNode maps type codes to meter and control nodes, getLabels
 * offers the source options for this slot, and buildPanel lists the signals each option can pick.
 * configureSlot dispatches commands through the device's SignalSourceMultiplexer to apply a
 * choice. RouteMapper turns stored source values into those option values, and the two curve
 * shapes each supply an 18-unit renderer offset on one side.
 */
package blob.routing8;

import blob.api.ApiException;
import blob.binding.DerivedBinding;
import blob.block.BlockIndex;
import blob.block.EmptyBlock;
import blob.em.NodeEntry;
import blob.commands.CommandTarget;
import blob.controls.Curve;
import blob.controls.CurveControl;
import blob.controls.GainControl;
import blob.controls.MuteControl;
import blob.controls.OnOffControl;
import blob.controls.PanControl;
import blob.controls.PhaseControl;
import blob.controls.RangeControl;
import blob.controls.SendControl;
import blob.controls.ShapeControl;
import blob.controls.SoloControl;
import blob.controls.SourceControl;
import blob.device2.AudioDevice;
import blob.labels3.LabelCatalog;
import blob.anim.ResourcePaths;
import blob.meter.LevelMeter;
import blob.meter.PanMeter;
import blob.meter.PeakMeter;
import blob.meter.StereoMeter;
import blob.mixer11.SqMixerController;
import blob.node2.AutomationView;
import blob.multiplexer.SignalSourceMultiplexer;
import blob.node2.AutomationView;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.options.Option;
import blob.processing.Processor;
import blob.format.Renderer;
import blob.channel.Channel;
import blob.model2.ValueModel;

public final class ChannelRouting extends SqMixerController {
   private final AudioDevice automation;

   public ChannelRouting(ChannelBank bank, int index, AudioDevice device, ResourcePaths labels, ValueModel valueModel) {
      super(bank, index, device, labels, valueModel);
      this.automation = device;
   }

   @Override
   public final BlockIndex<?> createNode(int type) {
      // default sits before cases 11 to 19, but labels match by value, so those still reach their
      // cases; 0, 1, 10, 12, 13 and any unlisted code give an EmptyBlock.
      switch(type) {
      case 2:
         return new LevelMeter(this);
      case 3:
         return new PanMeter(this);
      case 4:
         return new OnOffControl(this);
      case 5:
         return new StereoMeter(this);
      case 6:
         return new PeakMeter(this);
      case 7:
         return new GainControl(this);
      case 8:
         return new PanControl(this);
      case 9:
         return new MuteControl(this);
      default:
         return new EmptyBlock(this);
      case 11:
         return new SendControl<>(this);
      case 14:
         return new SoloControl(this);
      case 15:
         return new PhaseControl(this);
      case 16:
         return new CurveControl(this, new ChannelRouting.LeftCurve());
      case 17:
         return new ShapeControl(this, new ChannelRouting.RightCurve());
      case 18:
         return new RangeControl(this, new ChannelRouting.RightCurve());
      case 19:
         return new SourceControl(this);
      }
   }

   @Override
   public final NodeEntry[] getModules() {
      return createEntries(new int[]{2, 3, 4, 5, 15, 6, 7, 8, 9, 11, 19, 14, 16, 17, 18, 0});
   }

   @Override
   public final ValueModel<Integer> getParamSource() {
      return new ChannelRouting.RouteMapper(this.levelModel);
   }

   @Override
   public final Option<String>[] getLabels() {
      // Slots below footer.length get four options, including FX send (19), and later slots lack
      // it; with a footer length of 4, slots 0 to 3 see four options and slots 4 and up see three.
      return this.slot >= this.automation.layout.footer.length ? new Option[]{Option.of("No src", 0), Option.of("Mix->Return", 16), Option.of("Insert", 5)} : new Option[]{Option.of("No src", 0), Option.of("FX send", 19), Option.of("Mix->Return", 16), Option.of("Insert", 5)};
   }

   @Override
   public final GroupList<SignalNode> buildPanel(int type) {
      AutomationView bridge = this.automation.getMeterBridge();
      int index = this.slot;
      if(type == 19) {
         GroupList groups = new GroupList<>();
         NodeGroup send = new NodeGroup<>("FX Send", 19);
         // The channel is footer.start + slot and the node id is 108 + 2 * slot, so slot 2 gives
         // id 112; getLabels offers this type only to slots that fall inside the footer.
         Channel channel = this.automation.strips[this.automation.layout.footer.start + index];
         send.nodes.add(SignalNode.create(108 + (index << 1), channel));
         groups.addGroup(send);
         return groups;
      } else if(type == 16) {
         GroupList groups = new GroupList<>();
         NodeGroup mix = new NodeGroup("Mix", 16);
         AutomationView.populate(mix, this.automation, this.automation.layout.body);
         groups.addGroup(mix);
         NodeGroup directOut = new NodeGroup("Direct out", 10);
         AutomationView.populate(directOut, this.automation, this.automation.layout.root);
         groups.addGroup(directOut);
         return groups;
      } else {
         return bridge.nodeSource(22);
      }
   }

   @Override
   public final void configureSlot(int source, int type) throws ApiException {
      SignalSourceMultiplexer multiplexer;
      // Without a multiplexer in the lock nothing is dispatched, and an ApiException with an empty
      // message is thrown.
      if((multiplexer = this.automation.lock.get(SignalSourceMultiplexer.class)) == null) {
         throw new ApiException("");
      } else {
         int index = this.slot;
         if(type == 0) {
            CommandTarget target = new CommandTarget();
            // Type 0 sends a path without a source, so for slot 3 it is dspRoot followed by
            // "/3/0/0".
            target.path = (new StringBuilder()).append(LabelCatalog.dspRoot()).append("/").append(index).append("/0/0").toString();
            multiplexer.dispatcher.dispatch("dsp", target);
         } else if(type != 5 && type != 11) {
            CommandTarget target = new CommandTarget();
            // Types other than 0, 5 and 11 send both source and slot, so source 7 on slot 3 gives
            // dspRouteRoot followed by "/7/0/3".
            target.path = (new StringBuilder()).append(LabelCatalog.dspRouteRoot()).append("/").append(source).append("/0/").append(index).toString();
            multiplexer.dispatcher.dispatch("dsp", target);
         } else {
            Channel channel;
            // Types 5 and 11 bind the source channel's first processor directly instead;
            // findChannel returning null or an empty processor array makes this throw.
            Processor processor = (channel = multiplexer.context.findChannel(source)).getProcessors()[0];
            NodeGroup sendGroup;
            if((sendGroup = multiplexer.context.controller.groupsForProcessor(processor).byKind(22)) != null) {
               BoundNode bound = (BoundNode)sendGroup.nodes.get(index);
               Range[] ranges = processor.getRanges();

               // Range i gets the group's kind as its end and bound.id + i as its start, so with
               // bound id 40 the ranges start at 40, 41 and so on.
               for(int i = 0; i < ranges.length; ++i) {
                  Range range;
                  (range = ranges[i]).end().update(Integer.valueOf(sendGroup.kind), multiplexer);
                  range.start().update(Integer.valueOf(bound.id + i), multiplexer);
               }

               NodeGroup routeGroup;
               SignalNode node = (SignalNode)(routeGroup = multiplexer.routeTable.groupsForChannel(channel).byKind(20)).nodes.get(index);
               // The processor's output is then pointed at the slot's node in the channel's
               // kind-20 route group.
               processor.output.kind().update(Integer.valueOf(routeGroup.kind), multiplexer);
               processor.output.index().update(Integer.valueOf(node.id), multiplexer);
            }

         }
      }
   }

   static final class LeftCurve implements Curve.Shape {
      @Override
      public final int widen(int value, int limit) {
         // Widening adds 4, so 10 becomes 14, and narrow returns its value unchanged.
         return value + 4;
      }

      @Override
      public final int narrow(int value, int limit) {
         return value;
      }

      @Override
      public final Renderer getLeft() {
         // The left renderer shifts a value by 18, so 2 becomes 20; this shape has no right
         // renderer.
         return (value) -> {
            return value + 18.0F;
         };
      }

      @Override
      public final Renderer getRight() {
         return null;
      }
   }

   static final class RightCurve implements Curve.Shape {
      @Override
      public final int widen(int value, int limit) {
         return value + 4;
      }

      @Override
      public final int narrow(int value, int limit) {
         return value;
      }

      @Override
      public final Renderer getLeft() {
         return null;
      }

      @Override
      public final Renderer getRight() {
         return (value) -> {
            return value + 18.0F;
         };
      }
   }

   // Maps source 11 onto the insert option (5) and source 10 onto the mix return option (16).
   static final class RouteMapper extends DerivedBinding {
      public RouteMapper(ValueModel source) {
         super(source);
      }

      @Override
      public final Object toView(Object value) {
         // A null value makes intValue throw NullPointerException, and values other than 10 and
         // 11, such as 7, pass through unchanged; 5 and 16 match the Insert and Mix->Return option
         // values from getLabels.
         Integer route = (Integer)value;
         if(route.intValue() == 11) {
            return 5;
         }
         if(route.intValue() == 10) {
            return 16;
         }
         return route;
      }
   }
}
