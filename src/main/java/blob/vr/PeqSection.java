/*
 * Shows the PEQ channels that GeqPlugin already built, one per GEQ unit. build reuses each
 * GeqBand.section object instead of making new ones, so labels and settings set here land on the
 * plugin's own channels. PeqBand changes how units 8 through 12 are drawn: when such a unit is
 * switched off its curve data is zeroed, and its gain always reads as -20.
 */
package blob.vr;

import blob.channel.ChannelBase;
import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.el.Flags;
import blob.em.NodeMarker;
import blob.effects.ParamGroupNode;
import blob.wx.AudioBlock;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;

import java.util.Arrays;

public final class PeqSection
    extends ParamGroupNode<GeqPlugin>
{
    /**
     * Two slots, matching the owner's two bands.
     */
    private final PeqBand[] bandSlots = new PeqBand[2];

    public PeqSection(final GeqPlugin owner){
        super( owner, 1 );
    }

    @Override
    public final boolean isEqualizer(){
        return true;
    }

    @Override
    public final void build()
    {
        ControlBase secsNode = new TypedNode(NodeMarker.class);
        for(int i=0; i<bandSlots.length; i++)
        {
            // The same object the plugin holds, so the label set next is also visible through
            // effect.bands[i].section.
            PeqBand slot = effect.bands[i].section;
            slot.descriptor().label = String.valueOf((char)(i+65));// A, B, ...
            bandSlots[ i ] = slot;
            secsNode.addChild( slot, false );
        }
        addSection(secsNode, Flags.SECTIONS );
    }

    @Override
    public final String getName()
    {
        return "8 Band PEQ";
    }

    @Override
    public final String getCategory(){
        return "EQ";
    }

    public final static class PeqBand
        extends ChannelBase
        implements NodeMarker
    {
        public PeqBand(ChannelHost host){
            super(host);
        }

        /**
         * For a mode in 8..12 whose path is off, fills data with zeros and returns false without
         * calling super. For example, mode 10 (the third notch) switched off gives an all-zero
         * curve. Every other case is handled by the base class.
         */
        @Override
        public final boolean processBlock(final AudioBlock info, float[] data, final ChannelEntry path, final int mode, boolean stereo)
        {
            // units 8..12 draw a flat curve while switched off
            if( isInBandRange(mode) && !path.getEnabled().getValue() ){
                Arrays.fill( data, 0f );
                return false;
            }
            return super.processBlock(info, data, path, mode, stereo);
        }

        @Override
        public final float getGainAt(int band, int bin)
        {
            // Bins 8..12 always report -20 whatever the band; bin 12 gives -20, while bin 13 goes
            // to the base class.
            if( isInBandRange(bin) ) return -20f;
            else return super.getGainAt(band, bin);
        }

        /**
         * Inclusive at both ends, so exactly the five indices 8, 9, 10, 11 and 12 match.
         */
        private final static boolean isInBandRange(int bin){
            return bin >= 8 && bin <= 12;
        }
    }
}
