/*
 * Builds the Rev-X view from ten controls read straight from the flat pool at slots 1 through 10,
 * added in an order that differs from slot order. Every control comes from side 0's slots.
 */
package blob.vs;

import blob.effects.ParamGroupNode;

public final class RevXSection
    extends ParamGroupNode<EqPlugin>
{
    public RevXSection(final EqPlugin owner)
    {
        super( owner, 6 );
    }

    @Override
    public final void build()
    {
        // The range is 279/1000 to 27900/1000, that is 0.279 s to 27.9 s.
        addParam("t", effect.params[1].floatParam("Reverb Time", 279f/1e3f, 27900f/1e3f, 0, 69, false, " s", 2, .4f) );
        addParam("pDly", effect.params[2].floatParam("Init Delay", 1f, 125f, 10, 1250, false, " ms", 1, .2f) );
        // Decay and the two controls after it are stepped in whole units, so decay runs 0..53,
        // room size 0..28 and diffusion 0..10.
        addParam("decay", effect.params[7].steppedParam("Decay", 0f, 53f, 1f, false, "", 0, .9f) );
        addParam("size", effect.params[6].steppedParam("Room Size", 0f, 28f, 1f, false, "", 0, .9f) );
        addParam("diff", effect.params[5].steppedParam("Diffusion", 0f, 10f, 1f, false, "", 0, 1f) );
        // Lo-cut (20 Hz to 8 kHz) and hi-cut (1 kHz to 18 kHz) are both read from slots next to
        // the low-frequency slot 8.
        addParam("lc", effect.params[9].floatParam("Lo-Cut", 20f, 8000f, 0, 52, true, " Hz", 0, .2f) );
        addParam("hi", effect.params[10].floatParam("Hi-Cut", 1000f, 18000f, 0, 60, true, " Hz", 0, .9f) );
        addParam("hiRatio", effect.params[3].floatParam("Hi-Ratio", .1f, 1f, 0, 10, false, "", 1, .7f) );
        addParam("loRatio", effect.params[4].floatParam("Lo-Ratio", .1f, 1.4f, 0, 14, false, "", 1, .6f) );
        addParam("loFreq", effect.params[8].floatParam("Low Freq", 22f, 18000f, 1, 59, true, " Hz", 0, .6f) );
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
