package blob.ng;

import blob.model2.ValueModel;
import blob.tree4.TypedKey;

/**
 * A band with drive: level, frequency, gain, width, slope, drive and output, the mode switch, and
 * further values kept under their keys.
 */
public class EqBandProcessor extends EqProcessorBase {
    public ValueModel<Float> level, frequency, gain, width, slope, drive, output;
    public ValueModel<Integer> mode;

    /**
     * The value kept under the key, or null; the key's type need not be the value's.
     */
    @SuppressWarnings("rawtypes")
    public ValueModel paramFor(TypedKey<?> key) {
        return getProperty(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ValueModel<Float>[] parameters() {
        return new ValueModel[] {level, frequency, gain, width, slope, drive, output};
    }
}
