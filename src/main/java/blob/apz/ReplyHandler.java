package blob.apz;

import blob.net.PacketParseListener;

/**
 * Receives the parsed replies of the text protocol and the raw bytes of binary blocks.
 */
public interface ReplyHandler extends PacketParseListener<Object>
{
    void onBytes( byte[] bytes, int length );
}
