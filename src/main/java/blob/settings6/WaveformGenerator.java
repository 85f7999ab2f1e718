/*
 * Signal generator settings exposed as a ControlSource. The constructor creates the waveform,
 * frequency, gain and mute controls, plus one enable binding per strip across the input, output,
 * send and bus sections, and passes each to the render context's onRemoved. sourceEnables,
 * setSourceEnabled and getOptions all walk the strips in the same order, so an index in one
 * matches the others. The generator's on state is the negation of mute.
 */
package blob.settings6;

import blob.anim.ResourcePaths;
import blob.model2.ValueModel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.options.Option;
import blob.bound.BoundedParameter;
import blob.control.NegationConverter;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.routing5.Section;
import blob.io.ChoiceControl;
import blob.io.SliderControl;
import blob.io.ToggleControl;
import blob.converter.LinearConverter;
import blob.source.ControlSource;
import blob.handler2.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

public final class WaveformGenerator implements ControlSource {

    public final ValueModel<Boolean> mute;
    /**
     * The generator's on switch: its mute seen the other way round.
     */
    public final ValueModel<Boolean> inverted;
    public final ValueModel<Float> gain;
    public final ValueModel<Float> frequency;
    public final ValueModel<Integer> waveform;
    public final List<ValueModel<Boolean>> sourceEnables;
    /**
     * The order of this array fixes how strips are indexed in sourceEnables.
     */
    public final Section[] channels;
    private final ChannelController<?> owner;

    public WaveformGenerator(
            final ChannelController<?> owner,
            final ResourcePaths res) {
        this.sourceEnables = new ArrayList<>();
        this.owner = owner;
        final HandlerRegistry r = owner.getRenderContext();
        channels = new Section[]{
            owner.model.inputSlots,
            owner.model.outputSlots,
            owner.model.sendSlots,
            owner.model.busSlots
        };
        // Waveform
        {
            waveform = new ChoiceControl(r, res.getMapPath(), 0, 4,
                new ChoiceType("Waveform", new ChoiceOption[]{
                    new ChoiceOption("Sine", 0, 0),
                    new ChoiceOption("White Noise", 1, 1),
                    new ChoiceOption("Pink Noise", 2, 2),
                    new ChoiceOption("Bandpass Noise", 3, 3)
                })
            );
            r.onRemoved(waveform);
        }
        // Frequency
        {
            frequency = new SliderControl(r, res.getModelPath(),
                0f, owner.busRouter.frequencyRange, 4);
            r.onRemoved(frequency);
        }
        // Gain
        {
            gain = new SliderControl(r, res.getTexturePath(), 0f, new LinearConverter(), 4);
            r.onRemoved(gain);
        }
        // Source enable
        {
            for (Section section : channels) {
                for (Channel strip : owner.getStripsForSection(section)) {
                    final int id = strip.info.id;
                    // One enable per strip, keyed by a path built from the strip id and starting
                    // false, appended in section order.
                    final ValueModel<Boolean> enable = owner.bindingFactory.bind(res.getEntryPath(id), false);
                    r.onRemoved(enable);
                    sourceEnables.add(enable);
                }
            }
        }
        // Mute
        {
            mute = new ToggleControl(r, res.getSavePath(), 4);
            r.onRemoved(mute);
            inverted = new NegationConverter(mute);
        }
    }

    @Override
    public final ValueModel<Integer> getWaveform() {
        return waveform;
    }

    @Override
    public final ValueModel<Float> getGain() {
        return gain;
    }

    @Override
    public final ValueModel<Boolean> getEnabled() {
        // Builds a new negation of mute on each call rather than returning the inverted field;
        // both read the same mute.
        return new NegationConverter(mute);
    }

    @Override
    public final ValueModel<Boolean>[] getSourceEnables() {
        // Returns a new array on each call, so later changes to the list do not show up in it.
        return sourceEnables.toArray(new ValueModel[0]);
    }

    public final void setSourceEnabled(final Channel c, final boolean state) {
        // i counts strips in construction order to reach c's enable; e.g. with 8 input strips, the
        // first output strip uses index 8. If c is not found, nothing is written.
        int i = 0;
        for (Section section : channels) {
            for (Channel strip : owner.getStripsForSection(section)) {
                if (strip == c) {
                    sourceEnables.get(i).update(state, null);
                    return;
                }
                i++;
            }
        }

    }

    /**
     * Feeds the generator to the channel or stops feeding it; the same as setSourceEnabled.
     */
    public final void attach(final Channel c, final boolean state) {
        setSourceEnabled(c, state);
    }

    @Override
    public final Option<String>[] getOptions(final ChannelController<?> c) {
        final List<Option<String>> tab = new ArrayList<>();
        // Build active names 
        int id = 0;
        for (Section section : channels) {
            for (Channel strip : c.getStripsForSection(section)) {
                if (!strip.isActive()) {
                    id++;
                    continue;
                }
                tab.add(Option.of(strip.toString(), id));
                id++;
            }
        }
        return tab.toArray(new Option[0]);
    }

    @Override
    public final BoundedParameter getBounds() {
        // No bounds are provided for this source.
        return null;
    }

    @Override
    public final Binding[] getBindings() {
        // A single binding whose level is the frequency control and whose enabled value is null.
        return new Binding[]{
            new Binding() {
            @Override
            public final ValueModel<Float> getLevel() {
                return frequency;
            }

            @Override
            public final ValueModel<Boolean> getEnabled() {
                return null;
            }
        }
        };
    }

}
