/*
 * Builds the solo and monitor node. It holds four solo switches bound under "cfg.solo", three of
 * them hidden, and a "ch" group holding two MonitorChannel children. Each monitor channel derives
 * its key prefix from its index and lays out four subtrees in a fixed order: source, dim, delay
 * and output. The source selector stores a bus token string and takes its display labels from the
 * channel's own getConverter, so the token array and the option list must keep the same length and
 * order.
 */
package blob.mixer13;

import blob.params.ParameterDef;
import blob.bound.BoundedParameter;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.nj.TalkbackRouting;
import blob.control.ControlKeys;
import blob.curves.Curves;
import blob.handler2.HandlerSink;
import blob.dw.ParamIds;
import blob.property2.IndexedOptionProperty;
import blob.source.ChoiceSource;
import blob.range.ParamRange;
import blob.format.Formats;
import blob.style.ColorValue;
import blob.channel5.DelaySection;
import blob.surface.SoloControls;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.validate.Validator;
import blob.model2.ValueModel;

public final class SoloSection extends ControlBase implements SoloControls {

   /**
    * Holds the same two monitor objects that the constructor places in the "ch" group, so
    * getChannels returns the very nodes in the tree.
    */
   private final SoloControls.Monitor[] channels;

   public SoloSection(TalkbackRouting routing) {
      HandlerSink handlers = routing.getRenderContext();
      ValueModel mute = routing.bindingFactory.bind("cfg.solo.mute", false);
      addParam(ParamIds.mute, mute);
      handlers.onRemoved(mute);

      // Only mute stays visible; dim, mono and swap are added hidden.
      ValueModel dim = routing.bindingFactory.bind("cfg.solo.$dim", false);
      addParam(ParamIds.dim, dim).setVisible(false);
      handlers.onRemoved(dim);

      ValueModel mono = routing.bindingFactory.bind("cfg.solo.$mono", false);
      addParam(ParamIds.mono, mono).setVisible(false);
      handlers.onRemoved(mono);

      ValueModel swap = routing.bindingFactory.bind("cfg.solo.$flip", false);
      // Unlike the other three, swap is registered under the literal id "lrSwap" with its own
      // label.
      ParameterDef swapDef = addParam("lrSwap", swap);
      swapDef.label = "LR Swap";
      swapDef.setVisible(false);
      handlers.onRemoved(swap);

      // index 0 is the phones output, index 1 the speakers
      channels = new SoloControls.Monitor[] { new MonitorChannel(routing, 0), new MonitorChannel(routing, 1) };

      // Both monitors sit under a ParamGroup with id "ch" rather than directly under this node.
      ParamGroup group = new ParamGroup();
      group.getAttributes().id = "ch";
      for (SoloControls.Monitor channel : channels) {
         group.addChild(channel, false);
      }
      addChild(group, false);
   }

   @Override
   public SoloControls.Monitor[] getChannels() {
      return channels;
   }

   static final class MonitorChannel extends ControlBase implements ChoiceSource, SoloControls.Monitor {

      /**
       * The label depends only on i: 0 gives Phones and any other value gives Speakers. The prefix
       * uses i + 1, so i = 0 binds keys under "cfg.mon.1" and i = 1 under "cfg.mon.2".
       */
      public MonitorChannel(TalkbackRouting routing, int i) {
         ParameterDef attributes = getAttributes();
         String outputId = "out";
         if (i == 0) {
            attributes.label = "Phones";
         } else {
            attributes.label = "Speakers";
         }
         HandlerSink handlers = routing.getRenderContext();
         Formats ranges = (Formats) routing.busRouter;
         String prefix = "cfg.mon." + (i + 1);
         // The delay section is built from the same prefix but is attached only after source and
         // dim are added, so it falls between them and output in the child order.
         DelaySection delay = new DelaySection(prefix, routing);
         ControlBase dimGroup = new ControlBase();
         dimGroup.getAttributes().id = "dim";
         // The three dim-group controls are bound with 0.0f and live under id "dim", keyed by the
         // MonitorIds dim id, "pfl" and "eq".
         ValueModel dim = routing.bindingFactory.bind(prefix + ".dim", 0.0f, new ParamRange(40.0f, 0.0f, 1.0f, " dB", 0, "Dim", 0.0f));
         dimGroup.addParam(ControlKeys.Monitor.MonitorIds.dim, dim);
         handlers.onRemoved(dim);

         ValueModel pflDim = routing.bindingFactory.bind(prefix + ".pfldim", 0.0f, new ParamRange(40.0f, 0.0f, 1.0f, " dB", 0, "PFL Dim", 0.0f));
         dimGroup.addParam("pfl", pflDim);
         handlers.onRemoved(pflDim);

         ValueModel bandSolo = routing.bindingFactory.bind(prefix + ".eqbdtrim", 0.0f, new ParamRange(0.0f, 24.0f, 1.0f, " dB", 0, "Band Solo", 0.0f));
         dimGroup.addParam("eq", bandSolo);
         handlers.onRemoved(bandSolo);

         ControlBase outputGroup = new ControlBase();
         String outputLabel = "Output";
         ParameterDef outputAttributes = outputGroup.getAttributes();
         outputAttributes.id = outputId;
         outputAttributes.label = outputLabel;

         ValueModel invert = routing.bindingFactory.bind(prefix + ".inv", false);
         outputGroup.addParam(ParamIds.Signal.invert, invert);
         handlers.onRemoved(invert);
         // Pan and width take their ranges from the bus router cast to Formats; the width range is
         // looked up by the name "wid".
         ValueModel pan = routing.bindingFactory.floatParam(prefix + ".pan", 0.0f, ranges.pan);
         outputGroup.addParam(ParamIds.Stereo.pan, pan);
         handlers.onRemoved(pan);
         ValueModel width = routing.bindingFactory.floatParam(prefix + ".wid", 0.0f, ranges.byName("wid"));
         outputGroup.addParam(ParamIds.Stereo.width, width);
         handlers.onRemoved(width);
         ValueModel limiter = routing.bindingFactory.bind(prefix + ".lim", 0.0f, new ParamRange(-40.0f, 0.0f, 1.0f, " dB", 0, "Limiter", 0.0f));
         outputGroup.addParam("limit", limiter);
         handlers.onRemoved(limiter);



         ControlBase sourceGroup = new ControlBase();
         String sourceId = "src";
         ParameterDef sourceAttributes = sourceGroup.getAttributes();
         String sourceLabel = "Source";

         sourceAttributes.id = sourceId;
         sourceAttributes.label = sourceLabel;

         ValueModel source = routing.bindingFactory.bind(prefix + ".src", "OFF", new Validator[0]);
         handlers.onRemoved(source);
         // Passing this as the choice source makes the labels come from getConverter, which is
         // usable during construction because it reads no fields. Token position N maps to option
         // value N, for example "MAIN.4" is 4, "MTX.1" 5, "BUS.3" 15 and "AUX.8" 36.
         sourceGroup.addParam(ParamIds.Routing.source, new IndexedOptionProperty(source, new String[] { "OFF", "MAIN.1", "MAIN.2", "MAIN.3", "MAIN.4", "MTX.1", "MTX.2", "MTX.3", "MTX.4", "MTX.5", "MTX.6", "MTX.7", "MTX.8", "BUS.1", "BUS.2", "BUS.3", "BUS.4", "BUS.5", "BUS.6", "BUS.7", "BUS.8", "BUS.9", "BUS.10", "BUS.11", "BUS.12", "BUS.13", "BUS.14", "BUS.15", "BUS.16", "AUX.1", "AUX.2", "AUX.3", "AUX.4", "AUX.5", "AUX.6", "AUX.7", "AUX.8" }, this)).markPrimary();

         ValueModel sourceLevel = routing.bindingFactory.floatParam(prefix + ".srclvl", 0.0f, ranges.level);
         sourceGroup.addParam(ParamIds.Signal.level, sourceLevel);
         handlers.onRemoved(sourceLevel);

         // A fresh curve per channel, so setting its label affects only this channel's Src Mix.
         Curves.MixCurve mixCurve = new Curves.MixCurve();
         mixCurve.label = "Src Mix";
         ValueModel sourceMix = routing.bindingFactory.bind(prefix + ".srcmix", 0.0f, mixCurve);
         sourceGroup.addParam(ParamIds.mix, sourceMix);
         handlers.onRemoved(sourceMix);
         // Child order is source, dim, delay, output; reorder these calls to change it.
         addChild(sourceGroup, false);

         addChild(dimGroup, false);
         attach(delay, ControlKeys.Monitor.MonitorIds.delay);
         addChild(outputGroup, false);
      }

      @Override
      public ColorValue getConverter() {
         // Builds a new 37-entry ChoiceType on each call, with values 0 to 36 in the same order as
         // the source tokens.
         return new ChoiceType("Source", new ChoiceOption[] { new ChoiceOption("Off",      0, 0), new ChoiceOption("Main 1",   1,  1), new ChoiceOption("Main 2",   2,  2), new ChoiceOption("Main 3",   3,  3), new ChoiceOption("Main 4",   4,  4), new ChoiceOption("Matrix 1", 5,  5), new ChoiceOption("Matrix 2", 6,  6), new ChoiceOption("Matrix 3", 7,  7), new ChoiceOption("Matrix 4", 8,  8), new ChoiceOption("Matrix 5", 9,  9), new ChoiceOption("Matrix 6", 10, 10), new ChoiceOption("Matrix 7", 11, 11), new ChoiceOption("Matrix 8", 12, 12), new ChoiceOption("Bus 1",    13, 13), new ChoiceOption("Bus 2",    14, 14), new ChoiceOption("Bus 3",    15, 15), new ChoiceOption("Bus 4",    16, 16), new ChoiceOption("Bus 5",    17, 17), new ChoiceOption("Bus 6",    18, 18), new ChoiceOption("Bus 7",    19, 19), new ChoiceOption("Bus 8",    20, 20), new ChoiceOption("Bus 9",    21, 21), new ChoiceOption("Bus 10",   22, 22), new ChoiceOption("Bus 11",   23, 23), new ChoiceOption("Bus 12",   24, 24), new ChoiceOption("Bus 13",   25, 25), new ChoiceOption("Bus 14",   26, 26), new ChoiceOption("Bus 15",   27, 27), new ChoiceOption("Bus 16",   28, 28), new ChoiceOption("Aux 1",    29, 29), new ChoiceOption("Aux 2",    30, 30), new ChoiceOption("Aux 3",    31, 31), new ChoiceOption("Aux 4",    32, 32), new ChoiceOption("Aux 5",    33, 33), new ChoiceOption("Aux 6",    34, 34), new ChoiceOption("Aux 7",    35, 35), new ChoiceOption("Aux 8",    36, 36) });
      }

      @Override
      public BoundedParameter getPrimaryRange() {
         // Neither range is supplied; only the choice converter is.
         return null;
      }

      @Override
      public BoundedParameter getSecondaryRange() {
         return null;
      }
   }
}
