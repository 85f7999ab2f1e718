package blob.source;

import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.options.Option;

/**
 * A signal generator of a console: its waveform, level and frequency, its tones, and the strips
 * it can be routed to.
 */
public interface ControlSource {
    ValueModel<Integer> waveform();

    ValueModel<Boolean> enabled();

    ValueModel<Float> level();

    ValueModel<Float> frequency();

    Tone[] tones();

    /**
     * The strips the generator can feed; an option's id indexes {@link #getValues()}.
     */
    Option<String>[] getOptions(ChannelController<?> controller);

    /**
     * One routing switch a destination.
     */
    ValueModel<Boolean>[] getValues();

    /**
     * A tone of the generator.
     */
    interface Tone {
        ValueModel<Boolean> enabled();

        ValueModel<Float> level();
    }
}
