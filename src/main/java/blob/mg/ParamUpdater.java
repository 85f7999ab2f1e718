/*
 * Decodes a bulk packet of float bits into the strips' level, pan, insert and send controls, then
 * into the rtaSource spectrum. Values are read one int at a time by a running index, walking
 * groups in slotsOf order and each group's strips in order. DeviceUploader builds its descriptor
 * from the same slotsOf and widthOf, while subscribe and unsubscribe do nothing.
 */
package blob.mg;

import blob.resource.Record;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.channel.Channel;
import blob.mb.MixerDevice;
import blob.device.BaseDevice;
import blob.decoder.BaseDecoder;

// applies a bulk packet of strip values, read as floats by running index, followed by 31 spectrum values
public final class ParamUpdater extends BaseDecoder {

    private final ChannelController<?> device;
    private final Channel[] slots;
    final int packetLength;

    public ParamUpdater(MixerDevice device) {
        this.device = device;
        this.slots = slotsOf(device.model);
        // Expected body size in bytes: 4 per value counted by totalSizeOf, including the 31
        // spectrum values, plus 8.
        this.packetLength = 4 + (totalSizeOf(slots) << 2) + 4;
    }

    // a packet of the wrong size is dropped whole
    public final void applyPacket(Record p) {
        if (p.body.length != packetLength) return;
        int i = 0;
        Channel[] chans = slots;
        for (int s = 0; s < chans.length; s++) {
            Channel b = chans[s];
            for (int ch = 0; ch < b.length; ch++) {
                Channel strip = device.strips[b.start + ch];
                // Stereo strips read extra values: pan after level, and one more after each send
                // value.
                boolean linked = strip.routing.stereo;
                strip.level.setValue(Float.intBitsToFloat(p.getInt(i++)));
                if (linked) strip.pan.setValue(Float.intBitsToFloat(p.getInt(i++)));
                // the skipped slots carry values this decoder does not apply
                ParamControl insert = strip.getFxControl();
                if (insert != null) {
                    insert.linkedParameters.setValue(Float.intBitsToFloat(p.getInt(i++)));
                    // Parameters values are negated as they are applied; the third insert value is
                    // skipped.
                    insert.parameters.setValue(-1 * Float.intBitsToFloat(p.getInt(i++)));
                    i++;
                }
                ParamControl send = strip.getSendControl();
                // A send block takes 3 values on mono strips and 6 on stereo ones, of which only
                // linkedParameters and parameters are applied.
                if (strip.getSendControl() != null) {
                    send.linkedParameters.setValue(Float.intBitsToFloat(p.getInt(i++)));
                    if (linked) i++;
                    send.parameters.setValue(-1 * Float.intBitsToFloat(p.getInt(i++)));
                    if (linked) i++;
                    i++;
                    if (linked) i++;
                }
            }
        }
        // Levels are flushed before the spectrum check, so a missing rtaSource still leaves all
        // strip values applied.
        flushLevels();
        if (device.rtaSource == null) return;
        float[] values = device.rtaSource.spectrum.getValue();
        // The 31 values overwrite the array the spectrum already holds, which is then passed back
        // through update.
        for (int b = 0; b < 31; b++) values[b] = Float.intBitsToFloat(p.getInt(i++));
        device.rtaSource.spectrum.update(values, this);
    }

    @Override
    public final void subscribe(int childPath, int... path) { }

    @Override
    public final void unsubscribe(int childPath, int... path) { }

    // the channel types in the order their values appear in a packet
    public static Channel[] slotsOf(BaseDevice device) {
        // DeviceUploader walks this same array, so descriptor and decoded packets share this
        // order; the last group is not part of it.
        return new Channel[]{device.primary, device.secondary, device.middle,
                device.tertiary, device.quaternary, device.extra, device.trailing,
                device.auxiliary};
    }

    public static int totalSizeOf(Channel[] chans) {
        // Starts at 31 for the spectrum; e.g. 16 strips of id 0 add 7 · 16 = 112.
        int size = 31;
        for (int i = 0; i < chans.length; i++) {
            Channel b = chans[i];
            size += widthOf(b) * b.length;
        }
        return size;
    }

    // values per strip in a packet, by channel type
    public static int widthOf(Channel b) {
        switch (b.channelId) {
            case 0: return 7;
            case 1: return 4;
            case 2: return 1;
            case 3: return 2;
            case 4:
            case 7: return 4;
            case 5: return 4;
            case 6: return 8;
            // Ids without a case, such as 8, add nothing to the packet size.
            default: return 0;
        }
    }
}
