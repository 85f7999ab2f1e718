package blob.entries;

import blob.bound.Parameter;
import blob.bound.MappedParameter;
import blob.model2.ValueModel;

/**
 * One band of an equaliser curve: its switch, gain, lower and range models, its index choice, the
 * meter it shows and the level it reads.
 */
public interface BandSource {
    ValueModel<Boolean> getActiveModel();

    ValueModel<Float> getGainModel();

    ValueModel<Float> getLowerModel();

    ValueModel<Float> getRangeModel();

    ValueModel<Float> getIndexModel();

    MappedParameter getMeterSource();

    Parameter getParameter();

    String getLabel();

    String getUnit();

    void set(Object value);

    /**
     * The press state that releasing the band's handle reports.
     */
    int getSlot();
}
