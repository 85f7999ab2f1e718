/*
 * Builds the Equalizer 601 view as a single channel drawn from side 0 only. Eq601Band maps fixed
 * slots: 24 is the input trim, 25 the output and 26 drive. Unit 0 takes type, frequency, gain and
 * on from slots 0..3, units 1..4 take Q, frequency, gain and on from 4i..4i+3, and unit 5 takes
 * type, frequency, gain and on from 20..23. Every unit shares one gain range of ±18 dB and one log
 * frequency range from 16 Hz to 20 kHz.
 */
package blob.vs;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.control.NegationConverter;
import blob.mixer20.ChannelController;
import blob.dw.ParamIds;
import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;
import blob.channel.ChoiceFactory;
import blob.range.ParamRange;
import blob.ej.ParamSpec;
import blob.el.Flags;
import blob.em.NodeMarker;
import blob.effects.ParamGroupNode;
import blob.effects.ParamSlot;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;

public final class Equalizer601Section
    extends ParamGroupNode<EqPlugin>
{
    public Equalizer601Section(final EqPlugin owner)
    {
        super( owner, 2 );
    }

    @Override
    public final void build()
    {
        ControlBase secsNode = new TypedNode(NodeMarker.class);
        // Only side 0 is shown, even though the plugin binds two.
        EqPlugin.ChannelParams p = effect.sections[ 0 ];
        secsNode.addChild( new Eq601Band(p, effect.controller), false);
        addSection(secsNode, Flags.SECTIONS );
    }

    @Override
    public final String getName(){
        return "Equalizer 601"; 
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
    public final void applyState(final Object state ){
        // Only state index 0 is applied, matching the single channel built above.
        apply( 0, state );
    }

    static final class Eq601Band
        extends ChannelBase
        implements NodeMarker
    {
        public Eq601Band( final EqPlugin.ChannelParams cp, final ChannelController<?> pathComponent )
        {
            super( pathComponent.busRouter.strips );
            
            // cp.bypass is the negated remote Bypass, so this flag ends up equal to the remote
            // value.
            bind(Flags.BYPASS, new NegationConverter( cp.bypass ) );
            
            // One spec object shared by the gain of all six units.
            final ParamSpec gain = new ParamSpec( 
                new ParamRange(-18, 18, .1f, " dB", 1, "Gain", .5f), 1);
            // One log frequency range, 16 Hz to 20 kHz, shared by all six units.
            final ParamSlot.Log freq = new ParamSlot.Log(
                16f, 20000f, 0, 124, " Hz",
                1, "Freq", 0f);

            bind( ParamIds.Channel.IN_TRIM, cp.params[24]
                .specParam( new ParamSpec( new ParamRange(-18, 18, .1f, " dB", 1, "Input", .5f), 1)));
            addParam( "out", cp.params[25]
                .specParam( new ParamSpec( new ParamRange(-18, 18, .1f, " dB", 1, "Output", .5f), 1)));
            addParam( "drive", cp.params[26].equalityBinding(null, 0, 1)).label="Drive";
            
            ChannelUnit[] uList = new ChannelUnit[6];
            ChannelUnit pu1 = new ChannelUnit(0, this);
            // Four type choices for stored values 0 to 3, made by ChoiceFactory.option and listed
            // in order.
            pu1.setType( cp.params[0].choiceParam( new ChoiceType("Type", new ChoiceOption[]{
                ChoiceFactory.option(8, 0),
                ChoiceFactory.option(7, 1),
                ChoiceFactory.option(4, 2),
                ChoiceFactory.option(51, 3),
            })));
            pu1.setFrequency(cp.params[1].specParam( freq ) );
            pu1.setGain( cp.params[2].specParam( gain ) );
            pu1.setEnabled(cp.params[3].equalityBinding(null, 0, 1)) ;
            uList[0] = pu1;
            
            // i=1 reads slots 4..7 and i=4 reads 16..19, so the middle units fill 4..19 without
            // overlapping unit 0's 0..3 or unit 5's 20..23.
            for(int i=1; i<5; i++)
            {
                int dz = i<<2;// four parameters per band
                ChannelUnit pu = new ChannelUnit(i, this);
                // Q ranges from 0.5 to 16.
                pu.setQ( cp.params[dz].floatParam("Q", .5f, 16f, 0, 60, true, "", 1, .5f) );
                pu.setFrequency(cp.params[dz+1].specParam( freq ) );
                pu.setGain( cp.params[dz+2].specParam( gain ) );
                pu.setEnabled(cp.params[dz+3].equalityBinding(null, 0, 1)) ;
                uList[i] = pu;
            }
            ChannelUnit pu5 = new ChannelUnit(5, this);
            pu5.setType( cp.params[20].choiceParam( new ChoiceType("Type", new ChoiceOption[]{
                ChoiceFactory.option(12, 0),
                ChoiceFactory.option(11, 1),
                ChoiceFactory.option(5, 2),
                ChoiceFactory.option(53, 3),
            })));
            pu5.setFrequency(cp.params[21].specParam( freq ) );
            pu5.setGain( cp.params[22].specParam( gain ) );
            pu5.setEnabled(cp.params[23].equalityBinding(null, 0, 1)) ;
            uList[5] = pu5;
            
            // Six units whose positions in the array equal the index each was built with.
            setUnits(uList);
        }
    }
}
