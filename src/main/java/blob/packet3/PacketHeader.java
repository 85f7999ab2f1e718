/*
 * Mutable header fields filled from each received datagram; version is 2 until a datagram
 * overwrites it.
 */
package blob.packet3;

public final class PacketHeader
{
    public int version = 2;
    public int type;
    public int flags;
    public int sourceId;
    public int sequence;
    public int offset;
    public String message;
}
