/*
 * Creates three choice controls on the device's render context, one each for mute, pan and send.
 * Each is addressed by a coordinate pair and dispatched once. Two remapping views are derived from
 * them: volumeControl wraps panControl, and mixControl wraps sendControl. muteControl is exposed
 * as "cm" and volumeControl as "bm". Mute and volume values go through MaskApplier over the
 * model's channel groups, while mix values are read bit by bit to mute strips directly. Each
 * listener calls dev.commit() only when some step reports a change.
 */
package blob.audio;

import blob.binding.DerivedBinding;
import blob.channel.Channel;
import blob.device2.AudioDevice;
import blob.handler2.HandlerRegistry;
import blob.io.ChoiceControl;
import blob.mixer9.MixerLayout;
import blob.mixing.MaskApplier;
import blob.model2.ValueModel;
import blob.group.ChannelGroup;
import blob.taps.Tap;
import blob.taps.TapSlot;
import blob.text.CoordText;
import blob.tree4.ControlBase;
import blob.util.BitUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class AudioMixer extends ControlBase {

    public final ValueModel<Integer> muteControl;
    public final ValueModel<Integer> volumeControl;
    public final ValueModel<Integer> mixControl;
    public final ValueModel<Integer> sendControl;
    public final ValueModel<Integer> panControl;

    /**
     * Converts with BitUtil.encode toward the view and BitUtil.decode toward the model; both
     * directions cast to Integer, so a non-Integer value throws ClassCastException.
     */
    static final class VolumeAdapter extends DerivedBinding {
        public VolumeAdapter(ValueModel rv) {
            super(rv);
        }

        @Override
        public Object toView(Object o) {
            return BitUtil.encode((Integer) o);
        }

        @Override
        public Object toModel(Object v) {
            return BitUtil.decode((Integer) v);
        }
    }
    /**
     * Splits the integer at layout.gap. In the view, the low part keeps only half = gap/2 bits,
     * and the bits above gap move down to start at bit half; toModel reverses the move.
     */
    public static final class GainAdapter extends DerivedBinding {

        final MixerLayout layout;

        public GainAdapter(ValueModel<Integer> rv, MixerLayout layout) {
            super(rv);
            this.layout = layout;
        }

        @Override
        public Object toView(Object o) {
            Integer v = (Integer) o;
            int half = layout.gap/2;
            // Precedence groups this as (encode(v) & mask) | ((v >> gap) << half); with gap 8,
            // half is 4, so v = 0x300 gives encode(0x300) & 0xF | 0x30.
            return BitUtil.encode(v) & ((1<<half)-1) | v >> layout.gap << half;
        }

        @Override
        public Object toModel(Object v) {
            Integer v_ = (Integer) v;
            int half = layout.gap/2;
            // With gap 8, view value 0x35 gives decode(0x35) & 0xFF | (0x35 >> 4) << 8, so its
            // bits from 4 up land at bit 8 and above.
            return BitUtil.decode(v_) & ((1<<layout.gap)-1) | v_ >> half << layout.gap;
        }
    }

    /**
     * Makes the model a parameter of this node under the key.
     */
    private void expose(String key, ValueModel<?> model) {
        addParam(key, model);
    }

    public AudioMixer(AudioDevice device) {
        HandlerRegistry d = device.getRenderContext();
        muteControl = new ChoiceControl(
                d, CoordText.pair(0x0c01, 0x10c01), 0, 3);

        expose("cm", muteControl);
        d.dispatch(muteControl, 1);

        panControl = new ChoiceControl(
                d, CoordText.pair(0x0c02, 0x10c02), 0x180, 3);

        d.dispatch(panControl, 1);

        volumeControl = new VolumeAdapter(panControl);
        expose("bm", volumeControl);

        sendControl = new ChoiceControl(
                d, CoordText.pair(0x0c00, 0x10c00), 0, 3);

        d.dispatch(sendControl, 1);

        mixControl = new GainAdapter(sendControl, device.model);

        muteControl.addListener((value, tag) -> {
            int value_ = value;
            AudioDevice dev = (device);
            if (new MaskApplier(dev).applyPairs(
                    dev.model.mainGroup,
                    value_, new AtomicInteger(0))) {
                dev.commit();
            }
        });

        volumeControl.addListener((value, tag) -> {
            int value_ = value;
            AudioDevice dev = (device);
            MaskApplier utils = new MaskApplier(dev);
            ChannelGroup[] c = dev.model.splitStrip();
            AtomicInteger b = new AtomicInteger(0);

            // The non-short-circuit | makes all three apply calls run even after one reports a
            // change, and they share counter b, so what one call leaves in it is seen by the next.
            boolean changed =
                    utils.applyPairs(c[0], value_, b) |
                    utils.applySingles(c[1], value_, b) |
                    utils.applyPairs(dev.model.extraGroup, value_, b)
                    ;

            if (changed) {
                // After a change, every tap slot of every strip is re-applied before the commit.
                for (Channel channel : dev.strips) {
                    for (TapSlot ts : channel.taps.slots) {
                        ((Tap)ts).apply(dev);
                    }
                }

                dev.commit();
            }
        });

        mixControl.addListener((value, tag) -> {
            int value_ = value;
            AudioDevice dev = (device);

            ChannelGroup[] s = device.model.splitStrip();
            List<Channel> g1 = (dev.getStripsForSection(s[0]));
            List<Channel> g2 = (dev.getStripsForSection(s[1]));

            // first group holds stereo pairs sharing one bit, second group one bit per channel
            int channelId = 0;
            boolean changed = false;
            // The index advances twice per pass, so g1 is read as consecutive pairs sharing one
            // bit and needs an even length. Example: value 0b101, four channels in g1 and one in
            // g2, mutes g1[0] and g1[1], unmutes g1[2] and g1[3], and mutes g2[0].
            for (int i1 = 0; i1 < g1.size(); ) {
                Channel c1 = g1.get(i1++);
                Channel c2 = g1.get(i1++);

                boolean mute = BitUtil.isSet(value_, channelId++);
                changed |= AudioDevice.setMuted(c1, mute);
                changed |= AudioDevice.setMuted(c2, mute);
            }

            for (Channel plug : g2)
                changed |= AudioDevice.setMuted(plug, BitUtil.isSet(value_, channelId++));

            if (changed)
                dev.commit();
        });
    }
}
