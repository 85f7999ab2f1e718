/*
 * Builds the Portico 5033 view as one or two channels, each using the side at the same index.
 * Portico5033Band maps slots: 0 is the negated on switch used as bypass, 1 the trim, and 18 one
 * switch shared by the low and high shelves. Shelf unit 0 uses slots 2 and 3, mid units 1..3 use
 * 4i..4i+3, and shelf unit 4 uses 16 and 17. The overrides give the shelves their own gain scale
 * and band type, and tone down the mids.
 */
package blob.vs;

import blob.model2.ValueModel;
import blob.control.NegationConverter;
import blob.mixer20.ChannelController;
import blob.dw.ParamIds;
import blob.channel.ChannelBase;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.range.ParamRange;
import blob.ej.ParamSpec;
import blob.el.Flags;
import blob.em.NodeMarker;
import blob.effects.ParamGroupNode;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;

public final class Portico5033Section
    extends ParamGroupNode<EqPlugin>
{
    private final Portico5033Band[] sections;

    public Portico5033Section(final EqPlugin owner,
        final boolean st)
    {
        super( owner, 2 );
        // st true gives two channels, which getName reports as "Dual"; false gives one, reported
        // as "Stereo".
        sections = new Portico5033Band[st ? 2 : 1];
    }

    @Override
    public final void build()
    {
        ControlBase secsNode = new TypedNode(NodeMarker.class);
        for(int i=0; i<sections.length; i++)
        {
            Portico5033Band slot =
                new Portico5033Band(effect.sections[ i ], effect.controller );
            slot.descriptor().label = String.valueOf((char)(i+65));
            sections[ i ] = slot;
            secsNode.addChild( slot, false );
        }
        addSection(secsNode, Flags.SECTIONS );
    }

    @Override
    public final String getName(){
        return "Portico5033 "+(sections.length == 1 ? "Stereo" : "Dual");
    }

    @Override
    public final String getCategory(){
        return "EQ";
    }

    @Override
    public final boolean isEqualizer(){
        return true;
    }

    @Override
    public final void applyState( final Object state ){
        // One apply call per channel index.
        for(int i=0; i<sections.length; i++){
            apply( i, state );
        }
    }


    static final class Portico5033Band
        extends ChannelBase
        implements NodeMarker
    {
        public Portico5033Band( final EqPlugin.ChannelParams p,
            final ChannelController<?> cp )
        {
            super( cp.busRouter.strips );

            // Slot 0 is read as an on switch and then negated, so bypass is on whenever that
            // switch is off.
            final ValueModel bypass = p.params[0].equalityBinding(null, 0, 1);
            setBypass(new NegationConverter( bypass ) );
            
            // One ±12 dB spec shared by the gain of all five units.
            final ParamSpec gain = new ParamSpec( 
                new ParamRange(-12f, 12f, .1f, " dB", 1, "Gain", .5f), 1);

            bind( ParamIds.Channel.IN_TRIM, p.params[1]
                .specParam( new ParamSpec( new ParamRange(-12f, 12f, .1f, " dB", 1, "Trim", .5f), 1)));

            // one switch for both shelving units (0 and 4)
            final ValueModel loTrim = p.params[18].equalityBinding(null, 0, 1);

            ChannelUnit[] uList = new ChannelUnit[5];
            ChannelUnit pu1 = new ChannelUnit(0, this);
            pu1.setFrequency( p.params[2].floatParam("Freq", 30f, 300f, 0, 160, true, " Hz", 1, 0f));
            pu1.setGain( p.params[3].specParam( gain ) );
            pu1.setEnabled(loTrim ) ;
            uList[0] = pu1;
            // i=1 reads slots 4..7, i=2 reads 8..11 and i=3 reads 12..15. The frequency slots 6,
            // 10 and 14 are each dz+2.
            for(int i=1; i<4; i++)
            {
                int dz = i<<2;// four parameters per band
                ChannelUnit pu = new ChannelUnit(i, this);
                pu.setEnabled( p.params[dz].equalityBinding(null, 0, 1) );
                pu.setQ( p.params[dz+1].floatParam("Q", .7f, 5f, 0, 137, true, "", 1, .5f) );
                // Each mid unit needs its own frequency range (50–400, 330–2500 and 1800–16000
                // Hz), which is why the frequency is set per case rather than from one shared
                // spec.
                switch (i) {
                    case 1:
                        pu.setFrequency(p.params[6].floatParam("Freq", 50f, 400f, 0, 144, true, " Hz", 1, 0f));
                        break;
                    case 2:
                        pu.setFrequency(p.params[10].floatParam("Freq", 330f, 2500f, 0, 140, true, " Hz", 1, 0f));
                        break;
                    case 3:
                        pu.setFrequency(p.params[14].floatParam("Freq", 1800f, 16000f, 0, 152, true, " Hz", 1, 0f));
                        break;
                }
                pu.setGain( p.params[dz+3].specParam( gain ) );
                uList[i] = pu;
            }
            ChannelUnit pu1_ = new ChannelUnit(4, this);
            // The high shelf covers 2.5 kHz to 25 kHz and uses the same shared switch as unit 0.
            pu1_.setFrequency( p.params[16].floatParam("Freq", 2500f, 25000f, 0, 160, true, " Hz", 1, 0f));
            pu1_.setGain( p.params[17].specParam( gain ) );
            pu1_.setEnabled( loTrim ) ;
            uList[4] = pu1_;

            setUnits(uList);
        }

        /**
         * The shelves (0 and 4) always return 1.2, whatever the value; the other units return 0.66
         * times the base result, so a base value of 10 becomes 6.6.
         */
        @Override
        public final float scaleGain(final int t, ChannelEntry path, int bandIndex, float value )
        {
            if( bandIndex == 0 ||
                    bandIndex == 4){
                return 1.2f;
            }
            else{
                return 0.66f * super.scaleGain(t, path, bandIndex, value);
            }
        }

        /**
         * Fixed type codes for the two shelves; the mid units keep the base type.
         */
        @Override
        public final int getBandType(ChannelEntry path, int bandIndex ){
            if(bandIndex==0) return 4;
            if(bandIndex==4) return 5;
            return super.getBandType(path, bandIndex );
        }
    }
}
