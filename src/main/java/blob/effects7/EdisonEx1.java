/*
 * Builds a single spatial-effect panel. It takes host parameter 0 with an identity mapper, then
 * binds slots 0 through 7 to an active toggle, two M/S toggles, four ranges from -50 to 50 with
 * step 2, and an output gain.
 */
package blob.effects7;

import blob.model2.ValueModel;
import blob.bound.MappedParameter;
import blob.fx.FxHost;
import blob.dw.ParamIds;

/**
 * Edison EX1 at xm32_fx_52.
 */
public final class EdisonEx1 extends BaseEffect
{

    /**
     * Host parameter 0, assigned in build(); it stays null until build() runs, because the
     * constructor leaves it unset.
     */
    public MappedParameter parameter;

    public EdisonEx1(FxHost host)
    {
        super(host);
    }

    @Override
    public final void build()
    {
        parameter = host.parameter(0);
        // Identity mapper, so values pass through unchanged.
        parameter.mapper = value -> value;

        ValueModel control;
        control = host.slots[0].toggle("Active");
        // Active and, further down, output gain use shared ParamIds keys; the controls in between
        // use local string keys.
        addControl(ParamIds.ACTIVE, control);

        addControl("msIn", host.slots[1].toggle("In M/S"));
        addControl("msOut", host.slots[2].toggle("Out M/S"));

        addControl("stSpread", host.slots[3].range("St. spread", -50.0f, 50.0f, 2.0f, false, "", 0, 0.0f));
        addControl("lmfSprd", host.slots[4].range("LMF sprd", -50.0f, 50.0f, 2.0f, false, "", 0, 0.0f));
        addControl("bal", host.slots[5].range("Balance", -50.0f, 50.0f, 2.0f, false, "", 0, 0.0f));
        addControl("centerDist", host.slots[6].range("Center dist", -50.0f, 50.0f, 2.0f, false, "", 0, 0.0f));

        control = host.slots[7].range("Out gain", -12.0f, 12.0f, 0.5f, false, " dB",
                                            1, 0.0f);
        addControl(ParamIds.OUT_GAIN, control);

    }

    @Override
    public final String getName()
    {
        return "Edison EX1";
    }

    @Override
    public final String getCategory()
    {
        return "Spatial";
    }

    @Override
    public final String getImageName()
    {
        return "xm32_fx_52";
    }
}
