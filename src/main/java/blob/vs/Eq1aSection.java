/*
 * Builds the EQ-1A view over EqPlugin's per-side parameters. The st flag chooses one or two
 * groups. build makes one Eq1aBandGroup per group from the side at the same index and labels it by
 * letter. Each group maps fixed slots of its side: 8 is the on switch, 4 the band width, 1, 2 and
 * 0 the low boost, atten and frequency, and 5, 3, 7 and 6 the high boost, frequency, atten and
 * atten select. applyState calls apply once per group.
 */
package blob.vs;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.control.NegationConverter;
import blob.mixer20.ChannelController;
import blob.dw.ParamIds;
import blob.range.ParamRange;
import blob.ej.ParamSpec;
import blob.el.Flags;
import blob.em.NodeMarker;
import blob.effects.ParamGroupNode;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;

public final class Eq1aSection
    extends ParamGroupNode<EqPlugin>
{
    private final Eq1aBandGroup[] sections;

    public Eq1aSection(final EqPlugin owner, final boolean st)
    {
        super( owner, 3 );
        // st true gives two groups (sides 0 and 1); false gives one, which reads side 0 only.
        sections = new  Eq1aBandGroup[st ? 2 : 1];
    }

    @Override
    public final void build()
    {
        ControlBase secsNode = new TypedNode(NodeMarker.class);
        for(int i=0; i<sections.length; i++)
        {
            EqPlugin.ChannelParams p = effect.sections[ i ];
            ChannelController<?> pathComponent = effect.controller;
            Eq1aBandGroup slot = new Eq1aBandGroup( p );
            slot.descriptor().label = String.valueOf((char)(i+65));
            sections[ i ] = slot;
            secsNode.addChild( slot, false );
        }
        addSection(secsNode, Flags.SECTIONS );
    }

    @Override
    public final String getName(){
        // The name follows the group count rather than the flag: createBlock case 4 passes true,
        // giving two groups and "EQ-1A Dual", while case 5 gives one group and "EQ-1A Stereo".
        return "EQ-1A "+(sections.length == 1 ? "Stereo" : "Dual");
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
        // One apply call per group index, so a one-group view never applies index 1.
        for(int i=0; i<sections.length; i++){
            apply( i, state );
        }
    }


    /**
     * One side's controls, with a low child and a high child each holding their own knobs and
     * frequency choice.
     */
    static final class Eq1aBandGroup
        extends ControlBase
        implements NodeMarker
    {
        public Eq1aBandGroup(EqPlugin.ChannelParams p )
        {
            // p.bypass is already the negation of the remote Bypass, so negating it again makes
            // this flag equal that remote value: remote true gives bypass true.
            bind(Flags.BYPASS, new NegationConverter(p.bypass) );
            bind(ParamIds.ON, p.params[8].equalityBinding(null, 0, 1) ).label="On";
            addParam("w", p.params[4].specParam( makeParam("Band Width") ) );
            ControlBase b2 = new ControlBase();
            b2.getAttributes().id ="l"; b2.getAttributes().label= "Low";
            b2.addParam("boo", p.params[1].specParam( makeParam("Boost") ) );
            b2.addParam("att", p.params[2].specParam( makeParam("Atten") ) );
            // Four low-frequency choices, listed in the order of their stored values 0 to 3.
            b2.addParam("freq", p.params[0].choiceParam( new ChoiceType("Freq", new ChoiceOption[]{
                new ChoiceOption("20 Hz", 0, 0),
                new ChoiceOption("30 Hz", 1, 1),
                new ChoiceOption("60 Hz", 2, 2),
                new ChoiceOption("100 Hz", 3, 3)
            }) ) );
            addChild(b2, false );
            b2 = new ControlBase();
            b2.getAttributes().id ="h"; b2.getAttributes().label= "High";
            b2.addParam("boo", p.params[5].specParam( makeParam("Boost") ) );
            // Seven high-frequency choices for stored values 0 to 6; the atten select that follows
            // has its own list of three.
            b2.addParam("freq", p.params[3].choiceParam( new ChoiceType("Freq", new ChoiceOption[]{
                new ChoiceOption("3 kHz", 0, 0),
                new ChoiceOption("4 kHz", 1, 1),
                new ChoiceOption("5 kHz", 2, 2),
                new ChoiceOption("8 kHz", 3, 3),
                new ChoiceOption("10 kHz", 4, 4),
                new ChoiceOption("12 kHz", 5, 5),
                new ChoiceOption("16 kHz", 6, 6)
            }) ) );
            b2.addParam("att", p.params[7].specParam( makeParam("Atten") ) );
            b2.addParam("attSel", p.params[6].choiceParam( new ChoiceType("Atten Sel", new ChoiceOption[]{
                new ChoiceOption("5 kHz", 0, 0),
                new ChoiceOption("10 kHz", 1, 1),
                new ChoiceOption("20 kHz", 2, 2)
            }) ) );
            addChild(b2, false );
        }

        /**
         * Every knob made here shares one range, 0 to 10 in steps of 0.1, and differs only in its
         * label.
         */
        private static ParamSpec makeParam(String name ){
            return new ParamSpec( new ParamRange(0f, 10f, .1f, "", 1, name, 0f), 2);
        }
    }
}
