/*
 * Decodes binary frames from the device and pushes their contents into the live model. Each frame
 * skips a fixed header, then walks packets that each begin with a big-endian type and size. Meter
 * packets set levels on monitor-route bindings, spectrum packets fill the context's motion source,
 * and most other known types go to the parameter processor with a device channel group and a
 * parameter kind. Unknown types are skipped. After each packet any unread payload is skipped so
 * the next header is read from the right place. Values are single bytes read through
 * OffsetValueReader on the same buffer.
 */
package blob.vg;

import blob.util.MenuHost;
import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.routes.Binding;
import blob.routes.RouteTable;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.device.BaseDevice;
import blob.decoder.BaseDecoder;
import blob.wv.ParamProcessor;
import blob.wv.ParamType;
import blob.wv.ValueReader;
import blob.motion.MotionData;

import java.util.ArrayList;
import java.util.List;

public class StreamDispatcher<T extends BaseDevice>
        extends BaseDecoder implements ByteSink
{
    /**
     * Taken from the context's model with an unchecked cast to the type parameter.
     */
    protected final T                                        device;
    protected final ChannelController<?>                     context;
    /**
     * Empty unless the context has a monitor route table; with no bindings, meter packets are
     * skipped whole.
     */
    private         List<Binding>                            handlers = new ArrayList<>();
    /**
     * One buffer, shared with the value reader, re-wrapped around each incoming array.
     */
    private final   ExtendedBuffer               buffer;
    protected final OffsetValueReader valueReader;
    private final   ParamProcessor              processor;

    /**
     * Parameter kinds are created once and reused for every packet.
     */
    protected final ParamType rawParam     = new ParamType.Raw();
    protected final ParamType stateParam   = new ParamType.State();
    protected final ParamType levelParam   = new ParamType.Level();
    protected final ParamType muteParam    = new ParamType.Mute();
    protected final ParamType panParam     = new ParamType.Pan();
    protected final ParamType boolParam    = new ParamType.Bool();

    public StreamDispatcher( final ChannelController<?> context )
    {
        this.buffer = new ExtendedBuffer( 0 );
        this.valueReader = new OffsetValueReader( this.buffer );

        this.context = context;
        this.device = (T) context.model;

        this.processor   = new ParamProcessor( context );

        final RouteTable sub;

        if( ( sub = context.connection.findRouteTable( ChannelSettings.MONITOR ) ) != null )
        {
            this.handlers = sub.getChannels();
        }
    }

    @Override
    public final void subscribe( final int groupId, final int... indices )
    {

    }

    @Override
    public final void unsubscribe( final int groupId, final int... index )
    {

    }

    /**
     * length is the count of valid bytes and may be smaller than the array.
     */
    @Override
    public final void handleBytes( final byte[] data, final int length )
    {
        int packetType;

        // Frames under 50 bytes are ignored completely.
        if( length < 50 ) return;

        this.buffer.wrap( data );
        this.buffer.advanceRead( 20 ); // skip header

        // Runs while at least 8 bytes, one packet header, remain; with length 60 a header starting
        // at 52 is read but one starting at 53 is not.
        while( this.buffer.getReadOffset() + 8 <= length )
        {
            // reading the header
            int packetSize;
            int readStart;

            packetType = BinaryBuffer.BigEndian.readInt( this.buffer );
            packetSize = BinaryBuffer.BigEndian.readInt( this.buffer );
            readStart = this.buffer.getReadOffset();

            // A negative size or one that runs past the valid bytes ends the frame, and earlier
            // packets in it stay applied; with length 60, readStart 28 and size 40, only 32 bytes
            // remain, so it returns.
            if( packetSize < 0 || packetSize > length - readStart ) return;

            // The handler consumes some, all or none of the payload, starting at readStart.
            this.dispatch( packetType, packetSize );

            // skip whatever the handler left unread
            int skipCount = packetSize - (this.buffer.getReadOffset() - readStart);
            // A payload of 12 where the handler read 4 skips 8; if the handler read 12 or more,
            // nothing is skipped and the next header is read from where it stopped.
            if( skipCount > 0 )
            {
                this.buffer.advanceRead( skipCount );
            }
        }
    }

    /**
     * Overridable so subclasses can handle more packet types; each case should leave the read
     * offset inside the packet.
     */
    protected void dispatch( final int packetType, final int packetSize )
    {
        switch( packetType )
        {
            case -2141454336:
                if( !this.handlers.isEmpty() )
                {
                    // One byte per binding, up to the payload size: 16 bindings and size 10 set 10
                    // levels and skip none, while 4 bindings and size 10 set 4 and skip 6.
                    final int count = Math.min( this.handlers.size(), packetSize );
                    for( int i = 0; i < count; i++ )
                    {
                        this.handlers.get( i ).getMeter().setLevel( this.valueReader.readValue() );
                    }
                    int remaining = packetSize - count;
                    if( remaining > 0 )
                    {
                        this.buffer.advanceRead( remaining );
                    }
                }
                else
                {
                    this.buffer.advanceRead( packetSize );
                }
                return;
            // Spectrum values are written into the array returned by getValue and then pushed back
            // through update; with no motion source nothing is read, and handleBytes skips the
            // payload.
            case -2142830592:
            {
                final MotionData motion;
                if( ( motion = this.context.rtaSource ) != null )
                {
                    final float[] values = motion.spectrum.getValue();
                    // Extra payload bytes past the array length are left for handleBytes to skip.
                    final int count = Math.min( values.length, packetSize );
                    for( int i = 0; i < count; i++ )
                    {
                        values[i] = this.valueReader.readValue();
                    }
                    motion.spectrum.update( values, null );
                }
                return;
            }
            // How many bytes each parameter update reads is up to the processor; handleBytes skips
            // the remainder.
            case -2147418112:
                this.applyParam( this.device.groupP, this.rawParam );
                break;
            case -2147287040:
                this.applyParam( this.device.groupP, this.levelParam );
                break;
            case -2147090432:
                this.applyParam( this.device.groupP, this.panParam );
                break;
            case -2146828288:
                this.applyParam( this.device.groupP, this.stateParam );
                // This case alone also calls refresh after applying the update.
                this.refresh();
                break;
            case -2146697216:
                this.applyParam( this.device.groupQ, this.rawParam );
                break;
            case -2146631680:
                this.applyParam( this.device.groupQ, this.muteParam );
                break;
            case -2146369536:
                this.applyParam( this.device.groupQ, this.panParam );
                break;
            case -2146107392:
                this.applyParam( this.device.groupQ, this.stateParam );
                break;
            case -2145976320:
                this.applyParam( this.device.groupR, this.rawParam );
                break;
            case -2145845248:
                this.applyParam( this.device.groupR, this.levelParam );
                break;
            case -2145648640:
                this.applyParam( this.device.groupR, this.panParam );
                break;
            case -2145386496:
                this.applyParam( this.device.groupR, this.stateParam );
                break;
            case -2145320960:
                this.applyParam( this.device.groupS, this.rawParam );
                break;
            case -2145124352:
                this.applyParam( this.device.groupS, this.panParam );
                break;
            case -2144862208:
                this.applyParam( this.device.groupS, this.stateParam );
                break;
            case -2144796672:
                this.applyParam( this.device.groupV, this.rawParam );
                break;
            case -2144665600:
                this.applyParam( this.device.groupV, this.panParam );
                break;
            case -2144403456:
                this.applyParam( this.device.groupV, this.stateParam );
                break;
            case -2144337920:
                this.applyParam( this.device.groupT, this.rawParam );
                break;
            case -2144272384:
                this.applyParam( this.device.groupT, this.stateParam );
                break;
            case -2144206848:
                this.applyParam( this.device.groupW, this.rawParam );
                break;
            case -2144010240:
                this.applyParam( this.device.groupW, this.panParam );
                break;
            case -2143748096:
                this.applyParam( this.device.groupW, this.stateParam );
                break;
            case -2129919744:
                this.applyParam( this.device.groupQ, this.levelParam );
                break;
            case -2113667072:
                this.applyParam( this.device.groupP, this.muteParam );
                break;
            case -2113470464:
                this.applyParam( this.device.groupP, this.boolParam );
                break;
            case -2112749568:
                this.applyParam( this.device.groupQ, this.boolParam );
                break;
            case -2112225280:
                this.applyParam( this.device.groupR, this.muteParam );
                break;
            case -2112028672:
                this.applyParam( this.device.groupR, this.boolParam );
                break;
            case -2111504384:
                this.applyParam( this.device.groupS, this.boolParam );
                break;
            case -2111045632:
                this.applyParam( this.device.groupV, this.boolParam );
                break;
            case -2110390272:
                this.applyParam( this.device.groupW, this.boolParam );
                break;
            default:
                // The whole payload is skipped here, so handleBytes finds nothing left to skip.
                this.buffer.advanceRead( packetSize );
        }
    }

    protected final void applyParam( final Channel group, final ParamType handler )
    {
        // The shared reader makes the processor continue from the buffer's current read offset.
        this.processor.apply( group, handler, this.valueReader );
    }

    /**
     * Placeholder sink that controllers hold until a real session exists; every method does
     * nothing, so bytes passed to it are dropped.
     */
    public static final class NoOpSink
            implements ByteSink
    {
        @Override
        public final void handleBytes( final byte[] data, final int length )
        {

        }

        @Override
        public final void attach( final MenuHost t )
        {

        }

        @Override
        public final void detach( final MenuHost t )
        {

        }

        @Override
        public final void subscribe( final int groupId, final int... indices )
        {

        }

        @Override
        public final void unsubscribe( final int groupId, final int... indices )
        {

        }
    }

    /**
     * Value reader bound to the dispatcher's buffer; its private constructor means only the
     * enclosing class creates one.
     */
    public static final class OffsetValueReader
            implements ValueReader
    {
        private final ExtendedBuffer buffer;

        private OffsetValueReader( final ExtendedBuffer buffer )
        {
            this.buffer = buffer;
        }

        @Override
        public final float readValue()
        {
            // Reads one unsigned byte and subtracts 126, so 126 gives 0, 255 gives 129 and 0 gives
            // -126.
            return (this.buffer.readByte() & 0xff) - 126;
        }

    }

}
