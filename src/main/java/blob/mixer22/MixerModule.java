/*
 * Decides, per channel, which panel sections exist and passes each one to a builder in
 * blob.mixerparts, which binds that section's controls to remote paths taken from params. Each
 * create method is a NodeBuilder hook. Most of them check a numbered rule in the shared
 * RoutingTable through hasRuleFor, then either delegate or return null. The builders read params,
 * sources, element and hasRuleFor back from this object. onAttach also installs an empty option
 * source and, when rule 16 applies, a bus configuration control.
 */
package blob.mixer22;

import blob.param.ParamBuilder;
import blob.console.Console;
import blob.control.IndexedFloatConverter;
import blob.gauge.EqSection;
import blob.gauge.GeqSection;
import blob.format.TextFormat;
import blob.link.LinkSection;
import blob.mixerparts.BandBuilder;
import blob.mixerparts.ControlGroupBuilder;
import blob.mixerparts.EnvelopeBuilder;
import blob.mixerparts.IndexedBuilder;
import blob.mixerparts.LayoutBuilder;
import blob.mixerparts.LinkBuilder;
import blob.mixerparts.PhantomBuilder;
import blob.mixerparts.PrePostBuilder;
import blob.mixerparts.SourceBuilder;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.tree3.NodeBuilder;
import blob.tree4.ControlBase;
import blob.params.ParameterDef;
import blob.params.PrefixParams;
import blob.params.DelayParams;
import blob.channel.ChannelBase;
import blob.remote.OscPathBuilder;
import blob.channel.Channel;
import blob.channel.Channel;
import blob.channel.ChannelFrame;
import blob.section.ControlKeys;
import blob.section.ControlSection;
import blob.section.EnvelopeSection;
import blob.section.IndexSection;
import blob.section.InputSection;
import blob.section.LevelSection;
import blob.section.OutputSection;
import blob.strip.StripBuilder;

/**
 * Builds the panel sections for one channel; each create method returns null when the routing
 * table gives no rule for this channel, so that section is left out. The send rows of a strip's
 * layout are no send source, so a channel offers its overview no options (an empty source).
 */
public final class MixerModule extends NodeBuilder<Console> {
   /**
    * Shared by every section builder as mixer.params; it receives this module, and every binding
    * path used below comes from it.
    */
   public final OscPathBuilder params = new OscPathBuilder(this);
   /**
    * The channels that a strip's source selector offers: the model's inputs.
    */
   public final Channel sources = config.inputs;

   /**
    * routes is the single RoutingTable that PanelFactory hands to every module it creates.
    */
   public MixerModule(PanelFactory panels, Channel node, RoutingTable routes) {
      super(panels, node, routes);
   }

   @Override
   public final void onAttach(Channel attachment) {
      super.onAttach(attachment);
      attachment.optionSource = controller -> new Option[0];
      // Rule 16 in RoutingTable lists sendB and stMix; only channels that pass this check get the
      // bus configuration control.
      if(hasRuleFor(16)) {
         createConfigParam(attachment);
      }
   }

   @Override
   public final ChannelFrame createState() {
      ChannelFrame state;
      (state = super.createState()).extra = element.value;
      return state;
   }

   @Override
   public final ValueModel<Boolean> createEnabledFlag() {
      // Rule 2 lists the eight main channels in RoutingTable but not busC.
      if(!hasRuleFor(2)) return null;
      // Unlike the section builders, which go through bindFlag, this binds on the binding factory
      // directly and registers the result itself; the default is false.
      ValueModel b = source.bindingFactory.bind(params.enabledPath(), false);
      ParamBuilder.register(b);
      return b;
   }

   @Override
   public final InputSection createInput() {
      // Built for every channel with no rule check; describe() supplies the label for the name
      // parameter.
      return new SourceBuilder(this, describe()).buildSource();
   }

   @Override
   public final OutputSection createOutput() {
      if(!hasRuleFor(8)) return null;
      return new PhantomBuilder(this).buildPhantom();
   }

   @Override
   public final StripBuilder<?> createExtra() {
      // Always built; the layout itself checks rules 9 and 10 to decide which extra controls it
      // adds.
      return new LayoutBuilder(this);
   }

   @Override
   public final EnvelopeSection createGate() {
      if(!hasRuleFor(3)) return null;
      return new EnvelopeBuilder(this).buildEnvelope();
   }

   @Override
   public final LevelSection createDynGate() {
      // Rule 4 is checked first, so a channel listed under both 4 and 17 gets the plain level
      // section; in RoutingTable the two lists do not overlap.
      if(hasRuleFor(4)) return new PrePostBuilder(this, false).buildPrePost();
      if(hasRuleFor(17)) return new PrePostBuilder(this, true).buildPrePost();
      return null;
   }

   @Override
   public final EqSection createDynamic() {
      // Arguments are parametric band count, extra high-cut row and low-cut mode. Rule 1 gives 4 +
      // 1 + 1 = 6 rows, rule 11 gives 2 + 1 = 3 rows in shelf layout, and rule 12 gives 6 + 1 + 1
      // = 8 rows; the first matching rule wins.
      if(hasRuleFor(1)) return new BandBuilder(this,  4, true,  false).buildBand();
      if(hasRuleFor(11)) return new BandBuilder(this, 2,  false, true ).buildBand();
      if(hasRuleFor(12)) return new BandBuilder(this, 6, true, false ).buildBand();
      return null;
   }

   @Override
   public final LinkSection createEqGate() {
      if(hasRuleFor(15)) {
         return new LinkBuilder(this).buildLink();
      }
      return null;
   }

   @Override
   public final GeqSection createGeqGate() {
      // The graphic EQ, prefix, style and delay hooks all return null unconditionally, so these
      // sections are never built for this mixer.
      return null;
   }

   @Override
   public final PrefixParams createPrefix() {
      return null;
   }

   @Override
   public final ChannelBase createStyle() {
      return null;
   }

   @Override
   public final DelayParams createDelay() {
      return null;
   }

   @Override
   public final ControlSection createLayout() {
      if(hasRuleFor(6)) {
         return new ControlGroupBuilder(this).buildGroup();
      }
      return null;
   }

   @Override
   public final IndexSection createGroups() {
      if(!hasRuleFor(5)) return null;
      return new IndexedBuilder(this).buildIndexed();
   }

   /**
    * Builds one ControlBase holding a tap parameter bound to the channel's Pre/Post path and adds
    * it to the channel's node; called only from onAttach.
    */
   private void createConfigParam(Channel attachment) {
      ControlBase builder = new ControlBase();
      ParamBuilder scope = source.bindingFactory;
      OscPathBuilder paths = params;
      // Float-valued with default 0f, shown through a TextFormat built from an empty string.
      ValueModel busCfg = scope.bind(paths.channelPrefix() + ".Control.0.Pre/Post", 0f, new TextFormat(""));
      ParamBuilder.register(busCfg);
      // Converts between the indexed value and floats through the bus router's tap lookup, with an
      // extra scale factor applied in both directions.
      IndexedFloatConverter tap = new IndexedFloatConverter(busCfg, source.busRouter.<blob.style.ColorValue>lookup("tap")) {
         @Override
         public final Float toFloat(Integer n) {
            // Scales the superclass result: an index value of 100 becomes 100 * 0.0029296875 =
            // 0.29296875.
            return super.toFloat(n) * 0.0029296875f;
         }

         @Override
         public final Integer toInteger(Float n) {
            // Divides by the same factor before delegating, so toInteger(0.29296875) passes 100 to
            // the superclass and undoes the scaling in toFloat.
            return super.toInteger(n / 0.0029296875f);
         }
      };
      builder.addParam(ControlKeys.Bus.TAP, tap);
      // The attributes are set after addParam, on the definition returned by getAttributes.
      ParameterDef bc = builder.getAttributes();
      bc.key = "busCfg";
      bc.kind = 2;
      bc.label = "Bus config";
      attachment.node.addControl(builder, false);
   }
}
