package blob.me;

/**
 * The knob slots of an effect engine that an effect's parameters are put in, by slot number.
 */
public class EffectParams {
    public final Knob[] knobs;

    public EffectParams(int knobCount) {
        knobs = new Knob[knobCount];
        for (int i = 0; i < knobCount; i++) {
            knobs[i] = new Knob(i);
        }
    }

    /**
     * One knob slot; the control made in it last is the one it drives.
     */
    public static final class Knob {
        public final int index;
        private Control control;

        public Knob(int index) {
            this.index = index;
        }

        /**
         * A ranged knob from min to max in steps, starting at the value kept within the range.
         */
        public Control createKnob(String name, float min, float max, float step, boolean logarithmic, String unit,
                                  int decimals, float value) {
            return control = new Control(index, name, min, max, step, logarithmic, unit, decimals, value, null);
        }

        /**
         * A choice of the labels, by their index, starting at the first.
         */
        public Control createChoice(String[] labels) {
            return control = new Control(index, "", 0f, labels.length - 1, 1f, false, "", 0, 0f, labels);
        }

        public Control getControl() {
            return control;
        }
    }
}
