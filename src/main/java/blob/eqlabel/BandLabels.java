package blob.eqlabel;

import blob.modules.ChannelModule;
import blob.plugin.MultibandPlugin;
import blob.tree3.NodeBuilder;

/**
 * Builds parameter message strings for EQ band
 * shape operations. Delegates key encoding to a
 * shared {@link PathCodec}.
 */
public final class BandLabels
{
    private final PathCodec bandHelper;

    public final NodeBuilder<?> model ;

    public BandLabels(
        final ChannelModule model )
    {
        this.model = model ;
        bandHelper = model.plugin.paramBuilder ;
    }

    /** Builds a shape selection message for the given band. */
    public final String selectShapeMessage(
        final int value )
    {
        // Channel type 0 puts the band name before "Shape" (for example "enPEQBassShape"); every
        // other type puts it after (for example "enPEQShapeBand2").
        if( model.element.channelId == 0 ) {
            return buildMessage(
                "enPPCIntegerMessage",
                "enPEQ"
                + bandName( value )
                + "Shape" ) ;
        }
        return buildMessage(
            "enPPCIntegerMessage",
            "enPEQShape"
            + bandName( value ) ) ;
    }

    /** The shape selection message of the band, under the name the EQ sections use. */
    public final String bandKey(
        final int index )
    {
        return selectShapeMessage( index ) ;
    }

    /**
     * Type 0 maps indices 0 to 3 to fixed names and any other index to an empty string. Other
     * types number bands from 1, so index 0 gives "Band1".
     */
    public final String bandName(
        final int index )
    {
        if( model.element.channelId == 0 ) {
            switch( index ) {
                case 0:  return "Bass" ;
                case 1:  return "LowMid" ;
                case 2:  return "HighMid" ;
                case 3:  return "Treble" ;
                default:
                    return "" ;
            }
        }
        return "Band" + String.valueOf( index + 1 ) ;
    }

    // -- helpers --

    public final String buildMessage(
        final String typeName,
        final String pointName )
    {
        return bandHelper.encodeParams(
            typeName ,
            bandSetKey() ,
            pointName ) ;
    }

    /**
     * The key has the form "group/index" and comes from keyFor. It is null when the channel type
     * has no case there.
     */
    private String bandSetKey()
    {
        return bandHelper.keyFor(
            model.element.channelId ,
            model.index ) ;
    }
}
