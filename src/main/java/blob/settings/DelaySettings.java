package blob.settings;

import blob.model2.ValueModel;

/**
 * Settings of a delay module.
 */
public class DelaySettings extends ModuleSettings {
    public final ValueModel<Float> amount;
    public final ValueModel<Float> depth;
    public final ValueModel<Float> ceiling;
    public final ValueModel<Float> floor;
    public final Timing timing;

    public DelaySettings() {
        super("delay", "Delay");
        amount = value("amount", 0f);
        depth = value("depth", 0f);
        ceiling = value("ceiling", 0f);
        floor = value("floor", 0f);
        timing = new Timing(value("timing", 0f));
    }

    /**
     * The delay time of the module, in milliseconds.
     */
    public static final class Timing {
        private final ValueModel<Float> milliseconds;

        Timing(ValueModel<Float> milliseconds) {
            this.milliseconds = milliseconds;
        }

        /**
         * The time as the value that a control binds.
         */
        public ValueModel<Float> asParam() {
            return milliseconds;
        }
    }
}
