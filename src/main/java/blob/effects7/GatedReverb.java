/*
 * Builds a gated reverb panel on host slots 0 through 9, each control registered under a key. The
 * controls are pre-delay, curved decay, attack, density, spread, level, low cut, high-shelf
 * frequency and gain, and diffusion.
 */
package blob.effects7;

import blob.fx.FxHost;
import blob.model2.ValueModel;
import blob.dw.ParamIds;

/**
 * @see xm32_fx_8
 */
public final class GatedReverb extends BaseEffect
{


    public GatedReverb(FxHost host)
    {
        super(host);
    }

    @Override
    public final void build()
    {
        addControl("pDly", host.slots[0].preDelay("Pre Delay"));
        // Decay spans 140 to 1000 ms through curvedRange, with step 17 and curve argument 3.
        addControl("decay", host.slots[1].curvedRange("Decay", 140f, 1000.0f, 17f, false, " ms", 0, 0.0f, 3));

        ValueModel control;

        control = host.slots[2].range("Attack", 0.0f, 30f, 1.0f, false, "", 0, 0.0f);
        // Attack is keyed by the shared ParamIds.Dynamics.ATTACK id; all other controls here use
        // local string keys.
        addControl(ParamIds.Dynamics.ATTACK, control);

        addControl("dens", host.slots[3].range("Density", 1.0f, 50f, 1.0f, false, "", 0, 0.0f));
        addControl("spread", host.slots[4].range("Spread", 0.0f, 100f, 2.0f, false, "", 0, 0.0f));

        addControl("setlevel", host.slots[5].gain("Level"));
        addControl("setlowcut", host.slots[6].lowCut("Lo Cut"));
        addControl("hiShvFr", host.slots[7].range("Hi Shv Fr", 200f, 20000.0f, 50f, true, " Hz", 0, 0.0f));
        // The shelf gain range tops out at 0 dB, so the high shelf can only cut, by up to 30 dB.
        addControl("hiShvGn", host.slots[8].range("Hi Shv Gn", -30.0f, 0.0f, 0.5f, false, " dB", 1, 0.0f));
        addControl("diffuse", host.slots[9].range("Diffuse", 1.0f, 30f, 1.0f, false, "", 0, 0.0f));

    }

    @Override
    public final String getName()
    {
        return "Gated Reverb";
    }

    @Override
    public final String getCategory()
    {
        return "Reverb";
    }

    @Override
    public final String getImageName()
    {
        return "xm32_fx_8";
    }
}
