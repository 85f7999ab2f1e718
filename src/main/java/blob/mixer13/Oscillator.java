/*
 * Creates two oscillator channels. Each is bound to keys built from the name that NameProvider
 * gives for its index: a level on the LevelParam range, a waveform token shown as a three-way
 * choice, and a frequency on the bus router's frequency range. Each channel serves these as a
 * ControlSource. getOptions lists the strips that have links, and getSourceEnables returns one
 * match per such strip against the oscillator's routing id. Its single binding reports the
 * frequency as its level.
 */
package blob.mixer13;

import blob.meta.StateKey;
import blob.bound.BoundedParameter;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.options.Option;
import blob.nj.MixerRouting;
import blob.mixer20.ChannelController;
import blob.control.TwoValueMatch;
import blob.handler2.HandlerRegistry;
import blob.dw.Link;
import blob.routing11.IoRouting;
import blob.wingremote.NameProvider;
import blob.property2.IndexedOptionProperty;
import blob.range.ParamRange;
import blob.channel.Channel;
import blob.source.ControlSource;
import blob.util.ValueFormat;
import blob.validate.Validator;
import blob.model2.ValueModel;

import java.util.List;

@StateKey(name = "osc")
public final class Oscillator {

   /**
    * Fixed at two; the constructor fills both slots in index order.
    */
   public final OscillatorChannel[] oscillators = new OscillatorChannel[2];

   public Oscillator(MixerRouting routing, NameProvider names) {
      for (int i = 0; i < 2; i++) {
         oscillators[i] = new OscillatorChannel(routing, names, i);
      }
   }

   public static final class OscillatorChannel implements ControlSource {

      private final ValueModel<Integer> waveform;
      private final ValueModel<Float> level;
      final ValueModel<Float> frequency;

      private final ChannelController<?> section;
      private final int index;

      public OscillatorChannel(MixerRouting routing, NameProvider names, int i) {
         index = i;
         section = routing;
         String replacement = names.name(i);
         HandlerRegistry handlers = routing.getRenderContext();
         // Every key shares the per-channel name; if names.name(0) returned "x", this channel
         // would bind "x.lvl", "x.mode" and "x.f".
         level = routing.bindingFactory.bind(replacement + ".lvl", 0.0f, new LevelParam());
         handlers.onRemoved(level);
         ValueModel mode = routing.bindingFactory.bind(replacement + ".mode", "SINE", new Validator[0]);
         handlers.onRemoved(mode);
         // Token order SINE, PINK, WHITE matches option values 0, 1, 2.
         waveform = new IndexedOptionProperty(mode, new String[] { "SINE", "PINK", "WHITE" }, () -> new ChoiceType("Waveform", new ChoiceOption[] { new ChoiceOption("Sine", 0, 0), new ChoiceOption("Pink Noise", 1, 1), new ChoiceOption("White Noise", 2, 2) }));

         // Requires busRouter to be a Formats, since it is cast to reach the frequency range.
         frequency = routing.bindingFactory.floatParam(replacement + ".f", 0.0f, ((blob.format.Formats) routing.busRouter).frequency);
         handlers.onRemoved(frequency);
      }

      @Override
      public ValueModel<Integer> getWaveform() {
         return waveform;
      }

      @Override
      public ValueModel<Float> getGain() {
         return level;
      }

      @Override
      public ValueModel<Boolean> getEnabled() {
         return null;
      }

      @Override
      @SuppressWarnings("unchecked")
      public ValueModel<Boolean>[] getSourceEnables() {
         // Looks up the "routing" child of the controller's connection and takes the id of this
         // oscillator's oscChannels entry; that id is compared against each strip's first link
         // range.
         int i = ((IoRouting) section.connection.findChild("routing")).oscChannels[index].id;

         // only strips that have at least one routable link
         List channels = section.getStrips(r -> r.settings.links.length > 0);
         ValueModel<Boolean>[] values = new ValueModel[channels.size()];

         // Uses the same filter as getOptions, so entry j here and option j there describe the
         // same strip when getOptions is given the same controller.
         for (int j = 0; j < channels.size(); j++) {
            Link link = ((Channel) channels.get(j)).settings.links[0];
            values[j] = new TwoValueMatch(i, link.getRange());
         }
         return values;
      }

      @Override
      public Option<String>[] getOptions(ChannelController<?> section) {
         List list = section.getStrips(r -> r.settings.links.length > 0);
         @SuppressWarnings("unchecked")
         Option<String>[] options = new Option[list.size()];
         for (int i = 0; i < list.size(); i++) {
            // The option's value is the strip's position in the filtered list, not a strip id.
            options[i] = Option.of(((Channel) list.get(i)).toString(), i);
         }
         return options;
      }

      @Override
      public BoundedParameter getBounds() {
         return null;
      }

      @Override
      public ControlSource.Binding[] getBindings() {
         // A single binding whose level is the frequency model, not the gain, and whose enable is
         // null.
         return new ControlSource.Binding[] { new ControlSource.Binding() {
            @Override
            public ValueModel<Float> getLevel() {
               return frequency;
            }

            @Override
            public ValueModel<Boolean> getEnabled() {
               return null;
            }
         } };
      }

      static final class LevelParam extends ParamRange {
         public LevelParam() {
            super(-40.0f, -6.0f, 0.5f, "Level");
         }

         @Override
         public String formatWithUnit(float f) {
            // Appends " dB" to the unit-less text, so both formats show the same number.
            return formatWithoutUnit(f) + " dB";
         }

         @Override
         public String formatWithoutUnit(float f) {
            // Converts f through the range's toValue before formatting it with
            // ValueFormat.formatFixed.
            return ValueFormat.formatFixed(toValue(f), 1, false);
         }
      }


   }
}
