/*
 * Presents GEQ units as section slots. build makes one BandSlot per row, labels it by letter and
 * wires it to the matching GeqBand's on switch, a negated bypass flag and its list of levels. Row
 * i reads the owner's bands[i], so the row count has to stay within the two units the plugin
 * builds.
 */
package blob.vr;

import blob.control.NegationConverter;
import blob.dx.ChannelLeaf;
import blob.el.Flags;
import blob.em.NodeMarker;
import blob.effects.ParamGroupNode;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;
import blob.model2.ValueModel;

import java.util.List;

public class GeqSection
    extends ParamGroupNode<GeqPlugin>
{
    private final BandSlot[] bandSlots;

    /**
     * rowCount sets only the number of slots; the value passed to super is always 1.
     */
    public GeqSection(final GeqPlugin owner, int rowCount) {
        super(owner, 1); 
        bandSlots = new BandSlot[ rowCount ];
    }

    @Override
    public String getName() {
        return "31 GEQ";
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
    public final void build()
    {
        ControlBase secsNode = new TypedNode(NodeMarker.class);
        for(int i=0; i<bandSlots.length; i++) {
            GeqPlugin.GeqBand channelParams = effect.bands[i];
            BandSlot slot = new BandSlot();
            slot.descriptor().label = String.valueOf((char)(i+65));// A, B, ...
            slot.setOnModel( channelParams.enabled );
            // Bypass is the negation of enabled: a unit that is on reads as not bypassed.
            slot.bind( Flags.BYPASS, new NegationConverter( channelParams.enabled ) ).label = "Bypass";
            slot.setLevels( channelParams.levels );
            bandSlots[ i ] = slot;
            secsNode.addChild( slot, false );
        }
        addSection(secsNode, Flags.SECTIONS );
    }



    /**
     * A channel leaf standing for one GEQ unit; its two extra setters only forward to the base
     * setters.
     */
    public final static class BandSlot
        extends ChannelLeaf
        implements NodeMarker
    {
        public BandSlot(){
            super(ChannelLeaf.DEFAULT_TYPE );
        }

        /** The row's on switch; the same as {@link #setOnModel}. */
        public final void setEnabled(ValueModel<Boolean> enabled) {
            setOnModel(enabled);
        }

        /** The row's band levels, in order; the same as {@link #setLevels}. */
        public final void setBands(List<ValueModel<Float>> bands) {
            setLevels(bands);
        }
    }
}
