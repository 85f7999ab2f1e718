package blob.vs;

import blob.ux.ParamGroupNode;

/**
 * Rev-X view built on the owner's flat params, so it reads only side 0 slots 1..10.
 */
public final class RevXSection
    extends ParamGroupNode<EqPlugin>
{
    public RevXSection(final EqPlugin owner)
    {
        super( owner, 6 );
    }

    @Override
    public final void buildParams()
    {
        // Reverb time runs from 0.279 to 27.9 s in 69 steps that are not logarithmic.
        addParam("t", owner.params[1].ranged("Reverb Time", 279f/1e3f, 27900f/1e3f, 0, 69, false, " s", 2, .4f) );
        addParam("pDly", owner.params[2].ranged("Init Delay", 1f, 125f, 10, 1250, false, " ms", 1, .2f) );
        addParam("decay", owner.params[7].stepped("Decay", 0f, 53f, 1f, false, "", 0, .9f) );
        addParam("size", owner.params[6].stepped("Room Size", 0f, 28f, 1f, false, "", 0, .9f) );
        addParam("diff", owner.params[5].stepped("Diffusion", 0f, 10f, 1f, false, "", 0, 1f) );
        // The frequency controls use logarithmic steps; the last argument after the decimal count
        // differs from control to control.
        addParam("lc", owner.params[9].ranged("Lo-Cut", 20f, 8000f, 0, 52, true, " Hz", 0, .2f) );
        addParam("hi", owner.params[10].ranged("Hi-Cut", 1000f, 18000f, 0, 60, true, " Hz", 0, .9f) );
        addParam("hiRatio", owner.params[3].ranged("Hi-Ratio", .1f, 1f, 0, 10, false, "", 1, .7f) );
        addParam("loRatio", owner.params[4].ranged("Lo-Ratio", .1f, 1.4f, 0, 14, false, "", 1, .6f) );
        addParam("loFreq", owner.params[8].ranged("Low Freq", 22f, 18000f, 1, 59, true, " Hz", 0, .6f) );
    }

    @Override
    public final String getName(){
        return "Rev-X";
    }

    @Override
    public final String getCategory(){
        return "Reverb";
    }
}
