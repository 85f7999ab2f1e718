package blob.channel3;

import blob.any.PacketModel;
import blob.serial.Label;
import blob.sysex.Packet;
import blob.util.Strings;
import blob.transport.SysexConnection;
import blob.transport.SysexException;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are filled from the identification reply. channelBypass keeps its default of true until a
 * reply with at least 10 bytes is parsed.
 */
public class DrBoxIdentification extends PacketModel {

    @Label(key = "mg")
    public byte monoGain;
    @Label(key = "sg")
    public byte stereoGain;

    @Label(key = "mf")
    public byte monoFader;
    @Label(key = "sf")
    public byte stereoFader;

    @Label(key = "mm")
    public byte monoMute;
    @Label(key = "sm")
    public byte stereoMute;

    @Label(key = "mma")
    public byte monoMatrixAssign;
    @Label(key = "sma")
    public byte stereoMatrixAssign;

    @Label(key = "mc")
    public byte monoCue;

    @Label(key = "cb")
    public boolean channelBypass = true;

    @Label(key = "pf")
    public byte polarityFlip;

    @Label(key = "cc")
    public byte[] colourCode;

    @Label(key = "ve")
    public String version;

    @Override
    public final String getDisplayName() {
        return "DR Box Identification";
    }

    @Override
    public final int getTypeId() {
        return 100;
    }

    public List<Packet> createSysexMessages() {
        final List<Packet> packets = new ArrayList<Packet>();
        final Packet p = new Packet();
        // The packet carries the data length as its type, which is how parseVersion later
        // recognises the reply.
        p.type = this.getDataLength();

        packets.add(p);
        return packets;
    }

    public int getDataLength() {
        return 0x100;
    }

    public int getRequestType() {
        return 0x1003;
    }

    public int getResponseLength() {
        return -1;
    }

    /**
     * The version is decoded only when the stub is the packet built by createSysexMessages.
     */
    public void parseVersion(Packet stub, Packet response) {
        if (stub.type == this.getDataLength()) {
            this.version = Strings.decode(response.data);
        }
    }

    @Override
    public boolean parseIdentification(Packet sysex) {
        if (sysex.type != this.getRequestType()) {
            return false;
        }
        if (sysex.data.length < 10) {
            return true;
        }
        // Ten bytes in fixed order. The tenth byte is read as a flag, where non-zero means bypass.
        int i = 0;
        this.monoGain = sysex.data[i++];
        this.stereoGain = sysex.data[i++];
        this.monoFader = sysex.data[i++];
        this.stereoFader = sysex.data[i++];
        this.monoMute = sysex.data[i++];
        this.stereoMute = sysex.data[i++];
        this.monoMatrixAssign = sysex.data[i++];
        this.stereoMatrixAssign = sysex.data[i++];
        this.monoCue = sysex.data[i++];
        this.channelBypass = sysex.data[i++] != 0;
        return true;
    }

    // 2 when the follow-up request was sent as well, otherwise 1
    public final int send(SysexConnection rev) {
        try {
            rev.request(this, this.getRequestType(), false, true);
            final int responseLength = this.getResponseLength();
            // getResponseLength returns -1 here, so this method returns 1 unless a subclass
            // overrides it.
            if (responseLength <= 0) {
                return 1;
            } else {
                rev.request(this, responseLength, false, true);
                return 2;
            }
        } catch (SysexException e) {
            e.printStackTrace();
            return 1;
        }
    }
}
