package blob.channel5;

import blob.effect.ModeControl;
import blob.model2.ValueModel;
import blob.property2.PropertyFactory;

/**
 * The controls of a filter module: its mode, its on switch, its gain and its route factories.
 */
public interface FilterControls extends ModeControl {
    PropertyFactory[] getFilters();

    ValueModel<Boolean> getEnabled();

    ValueModel<Float> getGain();
}
