package blob.state;

import blob.engine.ModuleProcessor;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.presetdata.Preset;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a multiband dynamics module: its bypass, mix and key signal source, the bands, and
 * the dynamics section with its presets.
 */
public class MultibandState implements ModuleProcessor<MultibandState> {
    public ValueModel<Boolean> bypass;
    public ValueModel<Float> mix;
    public SignalSource signalSource;
    public Band[] bands = new Band[0];
    public final Dynamics dynamics = new Dynamics();

    /**
     * The signal sources to pick from, and the model of the picked one.
     */
    public static final class SignalSource {
        private final Option<?>[] options;
        private final ValueModel<Integer> selected;

        public SignalSource(Option<?>[] options, ValueModel<Integer> selected) {
            this.options = options;
            this.selected = selected;
        }

        public Option<?>[] options() {
            return options;
        }

        public ValueModel<Integer> selected() {
            return selected;
        }
    }

    /**
     * One frequency band of the module.
     */
    public static final class Band {
        public ValueModel<Boolean> enabled;
        public ValueModel<Float> frequency;
        public ValueModel<Float> gain;
    }

    /**
     * The dynamics section: where it reads its key from and where it acts, its knee, and its
     * presets. Linked settings follow the other section, so the section hides its own.
     */
    public static final class Dynamics {
        public ValueModel<Integer> target;
        public ValueModel<Integer> source;
        public ValueModel<Boolean> softKnee;
        public ValueModel<Boolean> linked;
        public final List<BandPreset> presets = new ArrayList<>();

        public boolean isLinked() {
            return linked != null && Boolean.TRUE.equals(linked.getValue());
        }
    }

    /**
     * A preset of the dynamics section.
     */
    public static class BandPreset extends Preset {
        public ValueModel<Float> attack;
        public ValueModel<Float> release;
        public ValueModel<Float> threshold;

        public BandPreset(String name) {
            super(name);
        }
    }
}
