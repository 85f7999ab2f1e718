/*
 * Builds a compressor panel whose controls start at a caller-given slot, so the same class can sit
 * at any slot offset. It binds host parameter index with an identity mapper. It then reads
 * consecutive slots for an optional Active toggle, in gain, threshold, time, bias, out gain and
 * balance.
 */
package blob.effects7;

import blob.model2.ValueModel;
import blob.bound.MappedParameter;
import blob.fx.FxHost;
import blob.dw.ParamIds;
import blob.em.NodeMarker;

public final class FairComp extends BaseEffect
        implements NodeMarker
{

    public MappedParameter parameter;
    /**
     * First host slot that build() reads.
     */
    private final int firstIndex;
    /**
     * When true, build() adds an Active toggle at firstIndex and shifts every later control up by
     * one slot.
     */
    private final boolean bypassable;
    private final int index;

    public FairComp(FxHost host, int firstIndex, int index, boolean bypassable)
    {
        super(host);
        this.index = index;
        this.firstIndex = firstIndex;
        this.bypassable = bypassable;
    }

    @Override
    public final void build()
    {
        parameter = host.parameter(index);
        parameter.mapper = value -> value;

        // p moves up once per control. With firstIndex 0 and bypassable true, In gain is slot 1
        // and Balance slot 6; with bypassable false, Balance is slot 5.
        int p = firstIndex;
        ValueModel control;
        
        if (bypassable)
        {
            control = host.slots[p++].toggle("Active");
            addControl(ParamIds.ACTIVE, control);
        }

        control = host.slots[p++].range("In gain", -20.0f, 0.0f, 0.5f, false, " dB", 1, 1.0f);
        addControl(ParamIds.Dynamics.IN_GAIN, control);

        control = host.slots[p++].range("Thr", 0.0f, 10.0f, 0.5f, false, "", 1, 0.0f);
        addControl(ParamIds.Dynamics.THRESHOLD, control);

        addControl("t", host.slots[p++].range("Time", 1.0f, 6.0f, 1.0f, false, "", 0, 0.0f));

        addControl("bias", host.slots[p++].knob("Bias", 2.0f));

        control = host.slots[p++].range("Out gain", -18.0f, 6.0f, 0.5f, false,
                                              " dB", 1, 0.75f);
        addControl(ParamIds.OUT_GAIN, control);

        // The last control reads slot p without increment, since nothing follows it.
        addControl("bal", host.slots[p].range("Balance", -100.0f, 100.0f, 5.0f, false, " %", 0, 0.5f));

    }

    @Override
    public final String getName()
    {
        return "Fair Comp";
    }

    @Override
    public final String getCategory()
    {
        return "Dynamics";
    }

    @Override
    public final String getImageName()
    {
        return "wing_fx_fair_sm";
    }
}
