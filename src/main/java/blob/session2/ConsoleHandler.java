/*
 * Decodes console packets by command number and writes their 16-bit fields into the channel model:
 * aux and fader levels, gains and trims per channel group, plus fx meter blocks and an RTA
 * spectrum. Each handler reads its payload strictly in sequence through one BitReader, so the
 * order of the calls and every discarded short or skip together fix the wire layout. Gains are raw
 * values divided by 256, and levels go through toLevel, which adds 18 to that. Command 0x1002 also
 * calls finishSync once its levels are applied. Commands 0x1001, 0x1005, 0x1006 and unknown
 * commands are ignored.
 */
package blob.session2;

import blob.motion.MotionData;
import blob.bits.BitReader;
import blob.mixer20.ChannelController;
import blob.config.ConsoleConfig;
import blob.decoder.BaseDecoder;
import blob.devices.DeviceBlock;
import blob.group.ChannelGroup;
import blob.device.DeviceTable;
import blob.model.MixerModel;
import blob.bound.MappedParameter;
import blob.protocol.Acknowledgement;
import blob.protocol.Packet;
import blob.strip.ChannelStrip;
import blob.channel.Channel;

/** Applies messages received from a console to the channel model. */
public class ConsoleHandler extends BaseDecoder implements Level {

    protected final ChannelController<? extends MixerModel> model;
    protected final DeviceTable<?> meters;

    public ConsoleHandler(ChannelController<? extends MixerModel> model) {
        this.model = model;
        // The fx processor is captured once here; initMetersets returns early if it is null, while
        // applyMeterData reads model.fxProcessor directly.
        this.meters = model.fxProcessor;
    }

    @Override
    public void handle(Packet received) {
        switch (received.command) {
            case 0x1001:
                break;
            case 0x1002:
                sendLevels(received);
                // finish runs only after this packet's levels are already in the model.
                finishSync();
                break;
            case 0x1003:
                sendRoutes(received);
                break;
            case 0x1004:
                sendGainsOut(received);
                break;
            case 0x1005:
                break;
            case 0x1006:
                break;
            case 0x1007:
                sendScene(received);
                break;
            case 0x1008:
                sendConfig(received);
                break;
            case 0x1009:
                initMetersets(received);
                break;
            case 0x100A:
                applyMeterData(received);
                break;
            default:
                break;
        }
    }
    
    // meter
    protected final void applyMeterData(Packet received) {
        // The payload holds 31 RTA bins, then a skipped region, then one short for each fx
        // processor parameter.
        BitReader buf = new BitReader(received.payload);
        MotionData rta;
        // Without an RTA source the whole packet is dropped, including the fx meters that follow
        // in it.
        if ((rta = model.rtaSource) == null) return;
        
        // The spectrum's own array is overwritten in place and then passed back to update; it
        // needs at least 31 entries.
        float[] bins = rta.spectrum.getValue();
        for (int i = 0; i < 31; i++) bins[i] = toLevel(buf.readShort());
        buf.skip(62);
        rta.spectrum.update(bins, null);
        
        MappedParameter[] meters = model.fxProcessor.params;
        for (int i = 0; i < meters.length; i++) {
            meters[i].setValue(toLevel(buf.readShort()));
        }

    }
    
    // 0x1009
    private void initMetersets(Packet received) {
        if (meters == null) return;
        BitReader buf = new BitReader(received.payload);
        // Each of the 8 blocks takes two levels and one discarded short. After each odd block (1,
        // 3, 5, 7), four sends follow, two for the previous block and two for this one, then a
        // skip. So block 0 reads 3 shorts and block 1 reads 7 plus the skip.
        for (int i = 0; i < 8; i++) {
            DeviceBlock group = meters.blocks[i];
            group.levels[0].setValue(toLevel(buf.readShort()));
            group.levels[1].setValue(toLevel(buf.readShort()));
            buf.readShort();
            if (i%2 != 0) {
                DeviceBlock prev = meters.blocks[i-1];
                prev.sends[0].setValue(toLevel(buf.readShort()));
                prev.sends[1].setValue(toLevel(buf.readShort()));
                group.sends[0].setValue(toLevel(buf.readShort()));
                group.sends[1].setValue(toLevel(buf.readShort()));
                buf.skip(20);
            }
        }
    }
    
    // 0x1002
    private void sendLevels(Packet received) {
        BitReader buf = new BitReader(received.payload);
        
        // The layout is mono aux, stereo aux pairs, mono fader levels, then stereo level pairs.
        sendAuxLevels(buf, model.model.monoChannels);
        sendAuxPairs(buf, model.model.stereoChannels);
        sendFaderLevels(buf, model.model.monoChannels);
        sendLevelPairs(buf, model.model.stereoChannels);
    }
        
    // 0x1003
    private void sendRoutes(Packet received) {
        BitReader buf = new BitReader(received.payload);
        
        sendTargets(buf, model.model.monoChannels);
        sendRanges(buf, model.model.stereoChannels);
    }
    
    // 0x1004
    private void sendGainsOut(Packet received) {
        BitReader buf = new BitReader(received.payload);

        // main fader gains; the mono loop indexes strips from 0
        ChannelGroup mono = model.model.monoChannels;
        // The mono loop writes strips 0 to length-1 whatever mono.start is, while stereo strips
        // are offset by stereo.start. A stereo main gain is the lower of its two values; for
        // example, -512 and -768 give -768/256 = -3.0.
        for (int i = 0; i < mono.length; i++) {
            model.strips[i].getMainFader().gain.setValue(buf.readShort()/256f);
        }
        ChannelGroup stereo = model.model.stereoChannels;
        for (int i = 0; i < stereo.length; i++) {
            float gain = Math.min(buf.readShort(), buf.readShort())/256f;
            model.strips[stereo.start + i].getMainFader().gain.setValue(gain);
        }

        // A second set of values follows, written to getFader rather than getMainFader.
        sendGains(buf, model.model.monoChannels);
        sendGainsMin(buf, stereo);
    }
    
    // 0x1007
    private void sendScene(Packet received) {
        // The layout has three sections, aux levels, fader levels and trims. Each walks input,
        // stereo input, group, stereo group, main (as pairs), matrix, fx and stereo fx, in that
        // order.
        BitReader buf = new BitReader(received.payload);
        sendAuxLevels(buf, model.model.inputChannels);
        sendAuxPairs(buf, model.model.stereoInputChannels);
        sendAuxLevels(buf, model.model.groupChannels);
        sendAuxPairs(buf, model.model.stereoGroupChannels);
        sendAuxPairs(buf, model.model.mainChannels);
        ChannelGroup matrix;
        // Matrix values and the short after them are read only when the matrix group is non-empty;
        // with zero matrix channels, neither is read.
        if ((matrix = model.model.matrixChannels).length > 0) {
            sendAuxLevels(buf, matrix);
            buf.readShort();
        }
        sendAuxLevels(buf, model.model.fxChannels);
        sendAuxPairs(buf, model.model.stereoFxChannels);

        sendFaderLevels(buf, model.model.inputChannels);
        sendLevelPairs(buf, model.model.stereoInputChannels);
        sendFaderLevels(buf, model.model.groupChannels);
        sendLevelPairs(buf, model.model.stereoGroupChannels);
        sendLevelPairs(buf, model.model.mainChannels);
        if (matrix.length > 0) {
            sendFaderLevels(buf, matrix);
            buf.readShort();
        }
        sendFaderLevels(buf, model.model.fxChannels);
        sendLevelPairs(buf, model.model.stereoFxChannels);

        sendTargets(buf, model.model.inputChannels);
        sendRanges(buf, model.model.stereoInputChannels);
        sendTargets(buf, model.model.groupChannels);
        sendRanges(buf, model.model.stereoGroupChannels);
        sendRanges(buf, model.model.mainChannels);
        if (matrix.length > 0) {
            sendTargets(buf, matrix);
            buf.readShort();
        }
        sendTargets(buf, model.model.fxChannels);
        sendRanges(buf, model.model.stereoFxChannels);
    }
    
    // 0x1008
    private void sendConfig(Packet received) {
        
        BitReader buf = new BitReader(received.payload);
        sendGains(buf, model.model.inputChannels);
        sendGainsMin(buf, model.model.stereoInputChannels);
        sendGains(buf, model.model.groupChannels);
        sendGainsMin(buf, model.model.stereoGroupChannels);
        sendGainsMin(buf, model.model.mainChannels);
        // Unlike in the scene handler, the short after the matrix gains is always consumed, even
        // when the matrix group is empty.
        sendGains(buf, model.model.matrixChannels);
        buf.readShort();
        sendGains(buf, model.model.fxChannels);
        sendGainsMin(buf, model.model.stereoFxChannels);
    }

    /**
     * Raw -4608 gives -18 + 18 = 0, and raw 0 gives 18.
     */
    public static float toLevel(int value) {
        return ((value) / 256f) + 18f;
    }
    
    private void sendGains(BitReader buf, ChannelGroup zone) {
        // These helpers walk strips from start to start+length-1, reading one short per channel,
        // or two in the pair, min and max variants; an empty group reads nothing.
        for (int i = zone.start; i < zone.start+zone.length; i++) {
            Channel settings = model.strips[i];
            settings.getFader().gain.setValue(buf.readShort()/256f);
        }
    }
    
    private void sendFaderLevels(BitReader buf, ChannelGroup zone) {
        for (int i = zone.start; i < zone.start+zone.length; i++) {
            Channel settings = model.strips[i];
            settings.leftLevel.setValue(toLevel(buf.readShort()));
        }
    }

    private void sendLevelPairs(BitReader buf, ChannelGroup zone) {
        for (int i = zone.start; i < zone.start+zone.length; i++) {
            Channel settings = model.strips[i];
            settings.leftLevel.setValue(toLevel(buf.readShort()));
            settings.rightLevel.setValue(toLevel(buf.readShort()));
        }
    }
    
    private void sendAuxLevels(BitReader buf, ChannelGroup zone) {
        for (int i = zone.start; i < zone.start+zone.length; i++) {
            Channel settings = model.strips[i];
            settings.leftAux.setValue(toLevel(buf.readShort()));
        }
    }

    private void sendAuxPairs(BitReader buf, ChannelGroup zone) {
        for (int i = zone.start; i < zone.start+zone.length; i++) {
            Channel settings = model.strips[i];
            settings.leftAux.setValue(toLevel(buf.readShort()));
            settings.rightAux.setValue(toLevel(buf.readShort()));
        }
    }
    

    private void sendGainsMin(BitReader buf, ChannelGroup zone) {
        for (int i = zone.start; i < zone.start+zone.length; i++) {
            Channel settings = model.strips[i];
            // Both shorts are always read, and the lower one sets the gain.
            settings.getFader().gain.setValue(Math.min(buf.readShort(), buf.readShort())/256f);
        }
    }

    private void sendTargets(BitReader buf, ChannelGroup zone) {
        for (int i = zone.start; i < zone.start+zone.length; i++) {
            Channel settings = model.strips[i];
            settings.getFader().trim.setValue(toLevel(buf.readShort()));
        }
    }

    private void sendRanges(BitReader buf, ChannelGroup zone) {
        for (int i = zone.start; i < zone.start+zone.length; i++) {
            Channel settings = model.strips[i];
            // Both shorts are always read, and the larger level sets the trim.
            settings.getFader().trim.setValue(Math.max(toLevel(buf.readShort()), toLevel(buf.readShort())));
        }
    }

    @Override
    public final void subscribe(int index, int... data) {}

    @Override
    public final void unsubscribe(int index, int... data) {}

    @Override
    public final void onAck(Acknowledgement acknowledgement) {}

    protected final void finishSync() {
        finish();
    }
}
