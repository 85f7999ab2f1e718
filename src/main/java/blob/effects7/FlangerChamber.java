/*
 * Builds a flanger-plus-chamber panel on fixed host slots, with each control registered under a
 * string key. Slots 0 to 5 hold the flanger controls, slots 6 to 10 the chamber reverb, and slot
 * 11 the mix.
 */
package blob.effects7;

import blob.fx.FxHost;

/**
 * Flanger + chamber at xm32_fx_5
 */
public final class FlangerChamber extends BaseEffect
{


    public FlangerChamber(FxHost host)
    {
        super(host);
    }

    @Override
    public final void build()
    {
        // Speed, Delay and Damping pass true as the fifth argument with 50 as the fourth. Phase,
        // Feed and Size pass false with a plain step size.
        addControl("speed", host.slots[0].range("Speed", 0.05f, 4.0f, 50f, true, " Hz", 2, 0.0f));
        addControl("depth", host.slots[1].knob("Depth", 5.0f));
        addControl("delay", host.slots[2].range("Delay", 0.5f, 20f, 50f, true, " ms", 1, 0.0f));
        addControl("phase", host.slots[3].range("Phase", 0.0f, 180.0f, 5f, false, "", 0, 0.0f));
        addControl("feed", host.slots[4].range("Feed", -90.0f, 90.0f, 5f, false, "", 0, 0.0f));
        addControl("pan", host.slots[5].knob("Pan", 5.0f));

        addControl("pDly", host.slots[6].preDelay("Pre Delay"));
        // Decay uses curvedRange rather than range, passing 3 as the extra last argument.
        addControl("decay", host.slots[7].curvedRange("Decay", 0.1f, 5.0f, 50f, true, " s", 2, 0.0f, 3));
        addControl("size", host.slots[8].range("Size", 2.0f, 100f, 2.0f, false, "", 2, 0.0f));
        addControl("damping", host.slots[9].range("Damping", 1.0f, 20f, 50f, true, " Hz", 2, 0.0f));
        addControl("setlowcut", host.slots[10].lowCut("Lo Cut"));

        // Mix is registered last, on slot 11, after both effect blocks.
        addControl("mix", host.slots[11].knob("Mix", 2.0f));

    }

    @Override
    public final String getName()
    {
        return "Flanger + Chamber";
    }

    @Override
    public final String getCategory()
    {
        return "Modulation";
    }

    @Override
    public final String getImageName()
    {
        return "xm32_fx_5";
    }
}
