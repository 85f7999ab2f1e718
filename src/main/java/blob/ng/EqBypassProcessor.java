package blob.ng;

import blob.model2.ValueModel;
import blob.style.ColorValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A graphic equaliser: its level and the gains of its bands.
 */
public class EqBypassProcessor extends EqProcessorBase {
    public ValueModel<Float> level;
    public final List<ValueModel<Float>> bands = new ArrayList<>();

    /**
     * Puts every band back to the default of its scale.
     */
    public void reset(Object source) {
        for (ValueModel<Float> band : bands) {
            ColorValue style = band.getStyle();
            band.update(style == null ? 0f : style.denormalize(style.getDefault()), source);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ValueModel<Float>[] parameters() {
        List<ValueModel<Float>> all = new ArrayList<>();
        all.add(level);
        all.addAll(bands);
        return all.toArray(new ValueModel[0]);
    }
}
