/*
 * Builds the parameter description for gain controls: a "Gain" range in " dB" from -3 to 64,
 * wrapped in a ParamSpec. TfMixerDevice.loadGroups asks for a fresh one for each gain binding.
 */
package blob.tfgain;

import blob.style.ColorValue;
import blob.panels.BaseParamPanel;
import blob.range.ParamRange;
import blob.ej.ParamSpec;
import blob.tfmixer.TfMixerDevice;

public final class GainParamFactory extends BaseParamPanel
{
    public GainParamFactory(final TfMixerDevice owner) {
        super(owner);
    }

    @Override public final ColorValue createParameter()
    {
        final ParamRange range = new ParamRange(-3.0f, 64.0f, 1.0f, " dB", "Gain", 0.0f);
        return new ParamSpec(range, 2);
    }
}
