/*
 * Holds a device identification record whose byte settings are filled from a reply carrying the
 * request type, with the version string read from a second reply. send issues the identification
 * request and, when getResponseLength is positive, a follow-up request. parseIdentification copies
 * the first ten payload bytes into the labelled fields in a fixed order. parseVersion decodes the
 * version only for the stub packet built by createSysexMessages, which carries the data-length
 * value as its command. The fixed type id and display name match the label under which
 * ChannelRegistry stores it.
 */
package blob.channel3;

import blob.channel.DeviceIdentification;
import blob.serial.Label;
import blob.protocol.Packet;
import blob.util.Strings;
import blob.transport.SysexConnection;
import blob.transport.SendException;

import java.util.ArrayList;
import java.util.List;

public class DrBoxIdentification extends DeviceIdentification {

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

    /**
     * Stays true until a payload of at least ten bytes is parsed.
     */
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
        // The data-length value is used as the command, and parseVersion matches on exactly this
        // to recognise its own stub.
        p.command = this.getDataLength();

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

    public void parseVersion(Packet stub, Packet response) {
        // Replies to any other stub leave version unchanged.
        if (stub.command == this.getDataLength()) {
            this.version = Strings.decode(response.payload);
        }
    }

    @Override
    public boolean parseIdentification(Packet sysex) {
        // Any other command returns false and leaves every field unchanged.
        if (sysex.command != this.getRequestType()) {
            return false;
        }
        // A payload shorter than ten bytes counts as handled, but no field is updated.
        if (sysex.payload.length < 10) {
            return true;
        }
        // The byte order is fixed: gains, faders, mutes, matrix assigns, cue, then the bypass
        // byte.
        int i = 0;
        this.monoGain = sysex.payload[i++];
        this.stereoGain = sysex.payload[i++];
        this.monoFader = sysex.payload[i++];
        this.stereoFader = sysex.payload[i++];
        this.monoMute = sysex.payload[i++];
        this.stereoMute = sysex.payload[i++];
        this.monoMatrixAssign = sysex.payload[i++];
        this.stereoMatrixAssign = sysex.payload[i++];
        this.monoCue = sysex.payload[i++];
        // Any nonzero tenth byte sets bypass to true.
        this.channelBypass = sysex.payload[i++] != 0;
        return true;
    }

    // 2 when the follow-up request was sent as well, otherwise 1
    public final int send(SysexConnection rev) {
        try {
            rev.sendRequest(this, this.getRequestType(), false, true);
            final int responseLength = this.getResponseLength();
            // Here getResponseLength is -1, so only one request goes out; a positive value would
            // be sent as the type of the second request.
            if (responseLength <= 0) {
                return 1;
            } else {
                rev.sendRequest(this, responseLength, false, true);
                return 2;
            }
        } catch (SendException e) {
            e.printStackTrace();
            // A failed send also returns 1 after printing the trace, so the result alone does not
            // distinguish failure.
            return 1;
        }
    }
}
