/*
 * Dynamics parameters that report a fixed mode given at construction and keep one level value,
 * which is also stored under the RANGE detail key.
 */
package blob.mixerparts2;

import blob.model2.ValueModel;
import blob.paramset.ParameterSet;
import blob.parts.DynamicsKeys;
import blob.parts.DynamicsParams;
import blob.dynamics.DynamicsCurve;

public final class LevelControl extends DynamicsParams implements DynamicsCurve {
    private final int index;
    private ValueModel<Float> value;

    public LevelControl(ParameterSet settings, int idx) {
        super(settings);
        this.index = idx;
    }

    public final void setLevel(ValueModel<Float> reader) {
        // The same model becomes reachable both through getLevel and under Detail.RANGE.
        value = reader;
        put(DynamicsKeys.Detail.RANGE, reader);
    }

    @Override
    public final ValueModel<Float> getLevel() {
        return value;
    }

    @Override
    public final int getMode() {
        // BankControl passes 0, 2 or 4, depending on the layout.
        return index;
    }
}
