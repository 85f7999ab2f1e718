/*
 * Decodes base64 meter frames and writes their bytes into the channel controls of a
 * ChannelController. A key starting with R fills the RTA spectrum, one byte per element. Any other
 * key is read as a VU2 frame: an eight-byte header of record counts, then fixed-size records per
 * strip, section by section. Records are 6, 7 or 5 bytes depending on the section. When a header
 * count exceeds the model's range, the surplus records are skipped so later reads stay aligned.
 * Levels are flushed after every VU2 frame, including one cut short by a read error.
 */
package blob.sync2;

import blob.codec.Base64Codec;
import blob.buffer.BinaryBuffer;
import blob.mixer20.ChannelController;
import blob.effect.ParamControl;
import blob.channel.Channel;
import blob.layout.ChannelRange;
import blob.mixer20.ChannelController;
import blob.decoder.BaseDecoder;
import blob.motion.MotionData;

/**
 * Decodes base64 encoded RTA and meter frames into channel values.
 */
public final class StateParser extends BaseDecoder {
    private final ChannelController<?> device;

    public StateParser(ChannelController<?> device) {
        this.device = device;
    }

    public final void onFrame(String key, String value) {
        byte[] data = Base64Codec.decode(value, 0);
        BinaryBuffer buffer = new BinaryBuffer(data);
        // Only the first character of the key selects the layout.
        switch (key.charAt(0)) {
            case 'R': {
                // RTA
                MotionData rtaControl;
                if ((rtaControl = device.rtaSource) != null) {
                    // The spectrum array is filled in place and passed back to update; nothing
                    // changes when rtaSource is null.
                    float[] state = rtaControl.spectrum.getValue();
                    for (int i = 0; i<state.length; i++){
                        state[i] = StateParser.toAngle(buffer.readByte());
                    }
                    rtaControl.spectrum.update(state, null);
                }
                return;
            }
            default: {
                try {
                    // VU2

                    final int micPreamp, west, send0, send1, group0;
                    // Header bytes are read unsigned. This first one counts the 6-byte records in
                    // the first block, and west, send0, send1 and group0 count the records of the
                    // four send and return ranges in order.
                    micPreamp = 0xff & buffer.readByte();
                    buffer.readByte(); /* unused */
                    west = 0xff & buffer.readByte();
                    send0 = 0xff & buffer.readByte();
                    send1 = 0xff & buffer.readByte();
                    buffer.readByte(); /* unused */
                    group0 = 0xff & buffer.readByte();
                    buffer.readByte(); /* unused */

                    int left, right, bus;

                    ChannelRange leftMedian = device.model.masterLeft;
                    left = leftMedian.length;
                    for (int i = 0; i < left; i++) {
                        Channel channel = device.strips[i];
                        readJointAlt(channel, buffer);
                    }
                    // For example, a count of 20 with a range length of 16 reads 16 records and
                    // then skips 4 × 6 = 24 bytes. A count at or below the length skips nothing.
                    if ((bus = micPreamp - leftMedian.length) > 0) {
                        buffer.advanceRead(bus * 6);
                    }

                    ChannelRange rightMedian = device.model.masterRight;
                    right = rightMedian.start;
                    // Reads the strips at masterRight.start + 2 and + 3; the strips at start and
                    // start + 1 are read last, after the return sections.
                    for (int i = right + 2, c = i + 2; i < c; i++) {
                        Channel channel = device.strips[i];
                        readJointAlt(channel, buffer);
                    }
                    readPose(buffer, device.model.sendLeft, west);
                    readPose(buffer, device.model.sendRight, send0);

                    readSection(buffer, device.model.returnLeft, send1);
                    readSection(buffer, device.model.returnRight, group0);

                    for (int i = right, c = i + 2; i < c; i++) {
                        Channel channel = device.strips[i];
                        readJointAlt(channel, buffer);
                    }


                } catch (ArrayIndexOutOfBoundsException err) {
                    // If a read runs past the decoded bytes, decoding stops here; values already
                    // set remain, and levels are still flushed below.
                    err.printStackTrace();
                }
                flushLevels();
                break;
            }
        }
    }

    @Override
    public void subscribe(int id, int... data) {
    }

    @Override
    public void unsubscribe(int id, int... data) {
    }

    /**
     * Reads one 5-byte record per strip in the range, then skips 5 bytes for each counted record
     * beyond the range length.
     */
    private void readSection(BinaryBuffer dat, ChannelRange channel, int aux1) {

        int remaining;
        for (int i = channel.start, c = i + channel.length; i < c; i++) {
            Channel channel2 = device.strips[i];
            readJoint(channel2, dat);
        }
        if ((remaining = aux1 - channel.length) > 0) {
            dat.advanceRead(remaining * 5);
        }
    }

    /**
     * Reads one 7-byte record per strip (volume, pan, drive, tone, linked-parameter value, an
     * unread byte and a flags byte), then skips 7 bytes for each counted record beyond the range.
     */
    private void readPose(BinaryBuffer data, ChannelRange chanM, int aux1) {
        float a;
        int b;
        for (int j = chanM.start, l = j + chanM.length; j < l; j++) {
            Channel channel = device.strips[j];
            channel.volume.setValue(StateParser.toAngle(data.readByte()));
            channel.pan.setValue(StateParser.toAngle(data.readByte()));
            channel.drive.setValue(StateParser.toAngle(data.readByte()));
            channel.tone.setValue(StateParser.toAngle(data.readByte()));
            a = toAngle(data.readByte());
            ParamControl param2 = channel.getParamControl();
            if ( param2 != null){
                param2.linkedParameters.setValue(a);
            }
            data.readByte();
            applyFlags(channel, data.readByte());
        }
        if ((b = aux1 - chanM.length) > 0) {
            data.advanceRead(b * 7);
        }
    }

    private static void readJoint(Channel channel, BinaryBuffer dat) {
        channel.volume.setValue(StateParser.toAngle(dat.readByte()));
        channel.drive.setValue(StateParser.toAngle(dat.readByte()));
        dat.readByte();
        dat.readByte();

        applyFlags(channel, dat.readByte());
    }

    /**
     * The 6-byte record holds an unread byte, volume, drive, a linked-parameter value, another
     * skipped byte and flags.
     */
    private static void readJointAlt(Channel channel, BinaryBuffer dat) {
        {
            dat.readByte();

            channel.volume.setValue(StateParser.toAngle(dat.readByte()));
            channel.drive.setValue(StateParser.toAngle(dat.readByte()));
            float a = StateParser.toAngle(dat.readByte());
            {
                ParamControl param2 = channel.getParamControl();
                if (param2 != null)
                    param2.linkedParameters.setValue(a);
            }
            dat.advanceRead(1);
            applyFlags(channel, dat.readByte());
        }
    }


    /**
     * Nothing is written unless the strip has an aux control. The low seven bits set the aux value
     * through toAngleInverse, and the top bit sets the param control to 0 when set and to -60 when
     * clear.
     */
    private static void applyFlags(Channel channel, byte flags) {
        ParamControl auxParameters;
        if ((auxParameters = channel.getAuxControl()) != null) {
            float delay = StateParser.toAngleInverse(flags);
            auxParameters.parameters.setValue(delay);
            ParamControl paramParameters;
            if ((paramParameters = channel.getParamControl()) != null) {
                if ((flags & 0b10000000) == 0) {
                    paramParameters.parameters.setValue(-60f);
                } else {
                    paramParameters.parameters.setValue(0f);
                }
            }
        }
    }

    /**
     * Reads the byte unsigned and maps it linearly: 0 gives -80, 120 gives -40, 240 gives 0 and
     * 255 gives 5.
     */
    public static float toAngle(byte x) {
        return -80 * (1f - (0xff & x) / 240f);
    }

    /**
     * Uses only the low seven bits: 60 gives -30, 119 gives 0, and 0 gives about -60.5.
     */
    private static float toAngleInverse(byte x) {
        return -30 * (1 - (((int) (x) & 0b01111111) - 60f) / 59f);
    }
}
