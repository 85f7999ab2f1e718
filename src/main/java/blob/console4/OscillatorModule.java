/*
 * Creates the oscillator's controls and bindings once and hands them out through the ControlSource
 * getters. The constructor builds toggles for enabled, mute, solo, invert and noise, sliders for
 * level and pan, a four-choice waveform parameter, volume and gain bindings, and one boolean band
 * switch per counted strip, and passes each to the engine's onRemoved. Most getters return these
 * fields directly. getEnabled wraps noiseOn instead, and getOptions turns the session's strip list
 * into numbered choices.
 */
package blob.console4;

import blob.mixer20.ChannelController;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.options.Option;
import blob.zi.AbstractController;
import blob.control.NegationConverter;
import blob.io.ToggleControl;
import blob.io.ChoiceParameter;
import blob.io.SliderControl;
import blob.mapping.GainMapping;
import blob.mapping.PanMapping;
import blob.meta.StateKey;
import blob.model.MixerModel;
import blob.bound.BoundedParameter;
import blob.handler2.HandlerRegistry;
import blob.session.RoutingSession;
import blob.source.ControlSource;
import blob.channel.Channel;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@StateKey(name = "conSet")
public class OscillatorModule implements ControlSource {
    public final ValueModel<Boolean> enabled;
    public final ValueModel<Boolean> mute;
    public final ValueModel<Boolean> solo;
    public final ValueModel<Boolean> invert;
    public final ValueModel<Float> level;
    public final ValueModel<Float> pan;
    public final ValueModel<Boolean> noiseOn;
    public final ValueModel<Integer> waveform;
    public final ValueModel<Float> gain;
    public final ValueModel<Float> volume;
    public final ValueModel<Boolean>[] bandSwitches;

    public OscillatorModule(final AbstractController<?, ?> controller,
                            final RoutingSession session) {
        final HandlerRegistry handlers = controller.getEngine();
        this.enabled = new ToggleControl(handlers, "21/8", 0);
        handlers.onRemoved(this.enabled);
        this.mute = new ToggleControl(handlers, "21/12", 0);
        handlers.onRemoved(this.mute);
        this.solo = new ToggleControl(handlers, "21/13", 0);
        handlers.onRemoved(this.solo);
        this.invert = new ToggleControl(handlers, "21/10", 0);
        handlers.onRemoved(this.invert);
        this.level = new SliderControl(handlers, "21/14", 0.0f, session.busRouter.levelMapping, 2);
        handlers.onRemoved(this.level);
        this.pan = new SliderControl(handlers, "21/15", 0.0f, new PanMapping(), 2);
        handlers.onRemoved(this.pan);
        // The band switch count is inputs + auxInputs + fxReturns + buses + 1; with 16, 8, 4 and 6
        // strips that gives 35 switches at paths 21/23/0/0 through 21/23/0/34.
        final int bandCount = ((MixerModel) session.model).inputs.length
                + ((MixerModel) session.model).auxInputs.length
                + ((MixerModel) session.model).fxReturns.length
                + ((MixerModel) session.model).buses.length + 1;
        // Option numbers run from 0 to 3 in list order, so Sine is 0 and Bandpass Noise is 3.
        this.waveform = new ChoiceParameter(handlers, "21/20", 0, 0, new ChoiceType("Waveform", new ChoiceOption[]{new ChoiceOption("Sine", 0, 0), new ChoiceOption("White Noise", 1, 1), new ChoiceOption("Pink Noise", 2, 2), new ChoiceOption("Bandpass Noise", 3, 3)}));
        handlers.onRemoved(this.waveform);
        this.volume = session.bindingFactory.bind("21/21/0", 0.0f, session.busRouter.volumeMapping);
        handlers.onRemoved(this.volume);
        this.gain = session.bindingFactory.bind("21/22/0", 0.0f, new GainMapping());
        handlers.onRemoved(this.gain);
        // Java cannot create a generic array directly, so a raw ValueModel array is allocated and
        // then filled with Boolean bindings below.
        this.bandSwitches = new ValueModel[bandCount];
        for (int i = 0; i < this.bandSwitches.length; ++i) {
            final ValueModel<Boolean> control = session.bindingFactory.bind("21/23/0/" + i, false);
            handlers.onRemoved(control);
            this.bandSwitches[i] = control;
        }
        this.noiseOn = new ToggleControl(handlers, "21/24", 0);
        handlers.onRemoved(this.noiseOn);
    }

    /**
     * Builds the strip list in the order inputs, auxInputs, matrices, fxReturns, buses, each taken
     * as the slice from offset to offset + length of session.strips. If any offset plus length
     * runs past the end of strips, subList throws IndexOutOfBoundsException.
     */
    private static List<Channel> collectBands(final RoutingSession session) {
        final List<Channel> strips = Arrays.asList(session.strips);
        final List<Channel> routeBands = new ArrayList<Channel>(strips.subList(((MixerModel) session.model).inputs.offset,
                ((MixerModel) session.model).inputs.offset + ((MixerModel) session.model).inputs.length));
        routeBands.addAll(strips.subList(((MixerModel) session.model).auxInputs.offset,
                ((MixerModel) session.model).auxInputs.offset + ((MixerModel) session.model).auxInputs.length));
        routeBands.addAll(strips.subList(((MixerModel) session.model).matrices.offset,
                ((MixerModel) session.model).matrices.offset + ((MixerModel) session.model).matrices.length));
        routeBands.addAll(strips.subList(((MixerModel) session.model).fxReturns.offset,
                ((MixerModel) session.model).fxReturns.offset + ((MixerModel) session.model).fxReturns.length));
        routeBands.addAll(strips.subList(((MixerModel) session.model).buses.offset,
                ((MixerModel) session.model).buses.offset + ((MixerModel) session.model).buses.length));
        return routeBands;
    }

    @Override
    public final ValueModel<Integer> getWaveform() {
        return this.waveform;
    }

    @Override
    public final ValueModel<Float> getGain() {
        return this.gain;
    }

    @Override
    public final ValueModel<Boolean> getEnabled() {
        // Each call returns a new NegationConverter around noiseOn, not the enabled field.
        return new NegationConverter(this.noiseOn);
    }

    @Override
    public final ValueModel<Boolean>[] getSourceEnables() {
        return this.bandSwitches;
    }

    @Override
    public final Option<String>[] getOptions(final ChannelController<?> panel) {
        // The panel must be a RoutingSession; any other ChannelController fails this cast.
        final List<Channel> targets = collectBands(
                (RoutingSession) panel);
        final Option<String>[] options = new Option[targets.size()];
        for (int i = 0; i < options.length; ++i) {
            // The option value is the position in the collected list, so the first input strip is
            // 0 and the first auxInput comes right after the last input.
            options[i] = Option.of(targets.get(i).toString(), i);
        }
        return options;
    }

    @Override
    public final BoundedParameter getBounds() {
        // No bounds are provided; the result is always null.
        return null;
    }

    @Override
    public final Binding[] getBindings() {
        // There is a single binding: its level is the volume binding at path 21/21/0, and its
        // enabled model is null.
        return new Binding[]{new Binding() {
            @Override
            public final ValueModel<Float> getLevel() {
                return OscillatorModule.this.volume;
            }

            @Override
            public final ValueModel<Boolean> getEnabled() {
                return null;
            }
        }};
    }
}
