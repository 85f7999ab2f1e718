/*
 * Turns each complete SysEx message from the MIDI layer into a typed packet and hands it to the
 * owning PacketSession. The high nibble of the third byte selects the packet class. For control
 * types, the frame's flag byte then picks the subclass. Data messages arrive in chunks: mode 0
 * starts a pending packet, later chunks append their payloads, and the chunk whose kind equals its
 * mode finishes it. The finished bytes are passed through SevenBitPacker before the packet is
 * emitted. Every other MIDI callback in this class has an empty body.
 */
package blob.apx;

import blob.buffer.BinaryBuffer;
import blob.net.PacketParseListener;
import blob.apy.BinaryPacket;
import blob.apy.ControlPacket;
import blob.apy.DataPacket;
import blob.apy.Header;
import blob.apy.Packet;
import blob.apy.PayloadPacket;
import blob.apy.ReadingPacket;
import blob.apy.StatusPacket;
import blob.apy.TextPacket;
import blob.mixer25.MixerListener;
import blob.parser2.SysexBuffer;

public final class PacketParser implements MixerListener
{
    @Override
    public final void onMessage(SysexBuffer buffer)
    {
        // At least three bytes are needed: the leading byte skipped below, the magic byte and the
        // type byte.
        if(buffer.getWriteOffset() < 3)
        {
            return;
        }

        // Skips the first byte, the slot where Packet.encode writes 0xF0.
        buffer.advanceRead(1);

        header.magic = buffer.readByte();
        byte typeAndFlags = buffer.readByte();
        // Splits the byte that encode built as type | flags. Example: 0x31 gives type 0x30 and
        // flags 0x01.
        header.flags = (byte) (typeAndFlags & 0xF);
        header.type = (byte) (typeAndFlags & 0xF0);

        // Types 0x30 and 0x10 both carry a three-byte frame header, which is read into the reused
        // frameHeader.
        if(header.type == 0x30 || header.type == 0x10)
        {
            frameHeader.typeCode = buffer.readByte();
            frameHeader.sizeCode = buffer.readByte();
            frameHeader.flags = buffer.readByte();

            ControlPacket packet;
            // Flag 0x21 selects PayloadPacket, 0x01 ReadingPacket, 0x31 BinaryPacket, 0x7F a plain
            // ControlPacket and 0x00 TextPacket; any other value also falls back to BinaryPacket.
            if(frameHeader.flags == 0x21)
            {
                packet = new PayloadPacket(header, frameHeader);
            }
            else if(frameHeader.flags == 0x01)
            {
                packet = new ReadingPacket(header, frameHeader);
            }
            else if(frameHeader.flags == 0x31)
            {
                packet = new BinaryPacket(header, frameHeader);
            }
            else if(frameHeader.flags == 0x7F)
            {
                // This packet keeps the default typeCode and sizeCode and a zero flags byte rather
                // than the bytes just read, and its readFrom consumes nothing.
                packet = new ControlPacket(header);
            }
            else if(frameHeader.flags == 0x00)
            {
                packet = new TextPacket(header, frameHeader);
            }
            else
            {
                packet = new BinaryPacket(header, frameHeader);
            }

            // The subclass reads only what follows the frame bytes, because those bytes were
            // already consumed above.
            packet.readFrom(buffer);
            listener.onPacketParsed(packet);
        }
        else if(header.type == 0x20)
        {
            // Status messages have no frame header, so their body starts right after the type
            // byte.
            StatusPacket status = new StatusPacket(header);
            status.readFrom(buffer);
            listener.onPacketParsed(status);
        }
        else if(header.type == 0x00)
        {
            DataPacket chunk = new DataPacket(header);
            chunk.readFrom(buffer);

            // Mode 0 starts a new sequence and replaces any sequence that was left unfinished.
            if(chunk.mode == 0)
            {
                pendingPacket = chunk;
            }

            if(chunk.mode > 0)
            {
                // A continuation chunk that arrives with no sequence started is dropped.
                if(pendingPacket == null)
                {
                    return;
                }

                // The buffer is grown first so the appended bytes fit after the bytes already
                // written.
                pendingPacket.payload.grow(chunk.payload.getData().length);
                pendingPacket.payload.writeBytes(chunk.payload.getData());
            }

            // The chunk whose kind equals its mode closes the sequence. Example: with kind 2,
            // chunks of mode 0, 1 and 2 are joined, and the third one emits the packet. A lone
            // chunk with kind 0 and mode 0 starts and finishes at once.
            if(chunk.kind == chunk.mode)
            {
                // The joined bytes are repacked, so 16 collected bytes become 14. The emitted
                // object is the first chunk, with that chunk's fields.
                pendingPacket.payload = new BinaryBuffer(SevenBitPacker.packSevenBit(pendingPacket.payload.getData()));
                listener.onPacketParsed(pendingPacket);
                // Cleared, so the next sequence has to begin with a mode 0 chunk.
                pendingPacket = null;
            }
        }
    }

    @Override
    public final void onPitchBend(int channel, int data1, int data2)
    {

    }

    @Override
    public final void onControlChange(int channel, int data1, int data2)
    {

    }

    @Override
    public final void onChannelMessage(int channel, int data1, int data2)
    {

    }

    @Override
    public final void onParamChange(int channel, int value)
    {

    }

    @Override
    public final void onSend(int channel, int value)
    {

    }

    @Override
    public final void onSelect(int channel, int value)
    {

    }

    @Override
    public final void onSysex(int channel, int data1, int data2)
    {

    }

    @Override
    public final void onNoteOn(int channel, int data1, int data2)
    {

    }

    @Override
    public final void onAftertouch(int channel, int data1, int data2)
    {

    }

    @Override
    public final void onTick(int value)
    {

    }

    /**
     * Packets are delivered to the session's onPacketParsed.
     */
    public PacketParser(PacketSession session)
    {
        listener = session;
    }

    private DataPacket pendingPacket;
    private final PacketParseListener<Packet> listener;
    /**
     * Reused for every message: each emitted packet references this one Header, so a packet's
     * header fields change when the next message is parsed.
     */
    private final Header header = new Header();
    /**
     * Only stages the three frame bytes so that copyHeader can copy them into the chosen subclass.
     */
    private final ControlPacket frameHeader = new ControlPacket(header);
}
