/*
 * Converts between mixer channels and three key forms: "prefix/offset" strings, SubKey protos with
 * a type code and a path, and semicolon messages built with ParamString. Each form names a channel
 * by its group and its offset from the group's start, so keyFor pairs with parseKey and
 * toSubKeyBuilder pairs with fromSubKey for the groups both sides handle. The static encoders need
 * no instance, while the instance methods resolve groups through the controller passed to the
 * constructor.
 */
package blob.eqlabel;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.group.ChannelGroup;
import blob.plugin.MultibandPlugin;
import serialisation.KeyOuterClass;

/**
 * Translates between {@link Channel}s and {@link
 * KeyOuterClass.SubKey} proto structures, and encodes
 * {@link ParamString} messages in semicolon-separated format.
 */
public final class PathCodec
{
    public PathCodec(
        final MultibandPlugin model )
    {
        this.model = model ;
    }

    /** Serializes a position key into semicolon-separated format. */
    public static String positionKey(
        final ChannelGroup context ,
        final int index )
    {
        // Builds a message with no msg part; channelId 4 and index 2 give
        // "pt:enVirtualSubMixes/2;param:Positions;".
        return new ParamString(
            keyFor(
                context.channelId ,
                index ) ,
            "Positions" ).serialize() ;
    }

    /** Encodes a type-indexed parameter string. */
    public static String encodeIndexed(
        final String messageType ,
        final String keyType ,
        final int index ,
        final String pointType )
    {
        // For example ("M", "T", 3, "P") serializes to "msg:M;pt:T/3;param:P;".
        return encodeParams(
            messageType ,
            keyType + "/" + index ,
            pointType ) ;
    }

    /** Encodes a typed parameter string in semicolon-separated format. */
    public static String encodeParams(
        final String messageType ,
        final String keyString ,
        final String pointType )
    {
        return new ParamString(
            messageType ,
            keyString ,
            pointType ).serialize() ;
    }

    /**
     * Parses a "group/index" key string into a
     * channel segment.
     */
    public final ChannelGroup.Segment parseKey(
        final String key )
    {
        final String[ ] parts ;
        // Limit 2 keeps everything after the first slash as the index text, so "a/1/2" fails the
        // number parse below and returns null, as does a key with no slash.
        if( (parts = key.split( "/" ,
            2 )).length < 2 ) {
            return null ;
        }

        final String prefix = parts[ 0 ] ;
        final int index ;
        try {
            index = Integer.parseInt(
                parts[ 1 ] ) ;
        }
        catch( final NumberFormatException e ) {
            return null ;
        }

        final ChannelGroup group ;

        // The prefix is tested as a substring of each group name in this order, and the first
        // match wins; a prefix matching none, such as the enPopGroup key from keyFor, yields null.
        if( "enVirtualMicInputs"
            .contains( prefix ) ) {
            group = model.model.micInputs ;
        }
        else if( "enVirtualSubMixes"
            .contains( prefix ) ) {
            group = model.model.subMixes ;
        }
        else if( "enVirtualMainOuts"
            .contains( prefix ) ) {
            group = model.model.mainOuts ;
        }
        else if(
            "enVirtualMasters"
            .contains( prefix ) ) {
            group = model.model.masters ;
        }
        else if(
            "enVirtualVCAGroups"
            .contains( prefix ) ) {
            group = model.model.vcaGroups ;
        }
        else {
            return null ;
        }

        final ChannelGroup.Segment segment = new ChannelGroup.Segment( group );
        // The offset is relative to the group's start, as keyFor and keyOf write it.
        segment.offset = index ;

        return segment ;
    }

    /** Builds a string key from a channel type and index. */
    public static String keyFor(
        final int channelType ,
        final int index )
    {
        // Unlisted channel types return null; keyFor(6, 0) gives "enVirtualMasters/0".
        switch( channelType ) {
            case 0:
                return "enVirtualMicInputs/"
                    + String.valueOf( index ) ;
            case 4:
                return "enVirtualSubMixes/"
                    + String.valueOf( index ) ;
            case 6:
                return "enVirtualMasters/"
                    + String.valueOf( index ) ;
            case 7:
                return "enVirtualMainOuts/"
                    + String.valueOf( index ) ;
            case 8:
                return "enVirtualVCAGroups/"
                    + String.valueOf( index ) ;
            case 101:
                return "enPopGroup/"
                    + String.valueOf( index ) ;
            default:
                return null ;
        }
    }

    /** Builds a string key from a channel. */
    public final String keyOf(
        final Channel aggregator )
    {
        final ChannelGroup group ;
        // Returns null when groupOf finds no group for the channel's absolute index; otherwise the
        // key uses the offset within that group, e.g. index 35 in a group starting at 32 gives
        // offset 3.
        if( (group = model.model.groupOf(
                aggregator.address.index ))
            == null )
        {
            return null ;
        }

        return keyFor(
            group.channelId ,
            aggregator.address.index - group.start ) ;
    }

    /** Converts a SubKey proto to a channel segment. */
    public final ChannelGroup.Segment fromSubKey(
        final KeyOuterClass.SubKey key )
    {
        final ChannelGroup group ;
        // Codes 1 to 4 are the ones typeCode writes; 0 and any other code yield null.
        switch( key.getType() ) {
            case 1:
                group = model.model.micInputs ;
                break ;
            case 2:
                group = model.model.subMixes ;
                break ;
            case 3:
                group = model.model.masters ;
                break ;
            case 4:
                group = model.model.mainOuts ;
                break ;
            default:
                return null ;
        }

        final ChannelGroup.Segment segment =
            new ChannelGroup.Segment(
                group ) ;

        segment.offset = key.getPath() ;
        return segment ;
    }

    /** Builds a SubKey builder from a channel. */
    public static KeyOuterClass.SubKey.Builder toSubKeyBuilder(
        final Channel segment )
    {
        // The path is the offset within the channel's own group; a channel whose group has no type
        // code gets type 0, which fromSubKey rejects.
        final int offset =
            segment.address.index
            - segment.address.group.start ;

        final int type = typeCode( segment ) ;

        return KeyOuterClass.SubKey
            .newBuilder()
            .setPath( offset )
            .setType( type ) ;
    }

    // -- helpers --

    private static int typeCode(
        final Channel channel )
    {
        // Maps group channelIds 0, 4, 6 and 7 to proto codes 1 to 4; channelIds 8, 101 and any
        // others get 0.
        switch( channel.address.group.channelId ) {
            case 0: return 1 ;
            case 4: return 2 ;
            case 6: return 3 ;
            case 7: return 4 ;
            default: return 0 ;
        }
    }

    // -- fields --
    private final ChannelController<?> model ;
}
