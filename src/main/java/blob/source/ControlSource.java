package blob.source;

import blob.bound.BoundedParameter;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.options.Option;

/**
 * A signal generator of a console: its waveform, gain and switch, its frequency, its tones, and
 * the strips it can be routed to.
 */
public interface ControlSource {
    ValueModel<Integer> getWaveform();

    ValueModel<Float> getGain();

    ValueModel<Boolean> getEnabled();

    /**
     * One routing switch a destination; an option's id from {@link #getOptions} indexes it.
     */
    ValueModel<Boolean>[] getSourceEnables();

    Option<String>[] getOptions(ChannelController<?> controller);

    BoundedParameter getBounds();

    Binding[] getBindings();

    /**
     * A tone of the generator: its level and its switch.
     */
    interface Binding {
        ValueModel<Float> getLevel();

        ValueModel<Boolean> getEnabled();
    }
}
