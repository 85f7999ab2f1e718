/*
 * Extends the base toggle panel with one more boolean, the codec's toggle key defaulting to false.
 * The model is put in the store and bound to the primary control.
 */
package blob.channel9;

import blob.model2.ValueModel;
import blob.device3.DeviceBase;
import blob.pipeline.AuxFactory;
import blob.panel.AuxPanel;

public final class ToggleSection extends AuxFactory
{
    public ToggleSection(final DeviceBase<?, ?> branch)
    {
        super(branch);
    }

    @Override
    public final AuxPanel buildToggles()
    {
        final AuxPanel toggle = super.buildToggles();

        {
            // source is cast to reach the device's helper.
            final String key = ((DeviceBase<?, ?>) source).helper.toggleKey();
            final ValueModel<Boolean> value = bindings.bindBoolean(key, false);
            store.add(value);
            toggle.primary().bind(value);
        }

        return toggle;
    }
}
