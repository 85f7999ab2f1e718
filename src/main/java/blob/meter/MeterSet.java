package blob.meter;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.taps.TapSlot;

import java.util.Arrays;

/**
 * The meter section of a strip: its level, on, hold and link switches, its gain and its taps. The
 * taps are the strip's sends, each under the index of the strip it feeds.
 */
public class MeterSet implements Channel.SendSource {
    public TapSlot[] taps = new TapSlot[0];
    private ValueModel<Float> level;
    private ValueModel<Boolean> on;
    private ValueModel<Boolean> hold;
    private ValueModel<Boolean> link;
    private ValueModel<Float> gain;

    public ValueModel<Float> getLevel() {
        return level;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public void setOn(ValueModel<Boolean> on) {
        this.on = on;
    }

    public void setHold(ValueModel<Boolean> hold) {
        this.hold = hold;
    }

    public void setLink(ValueModel<Boolean> link) {
        this.link = link;
    }

    public ValueModel<Float> getGain() {
        return gain;
    }

    public void setGain(ValueModel<Float> gain) {
        this.gain = gain;
    }

    @Override
    public Option<?>[] getSends(ChannelController<?> controller) {
        return Arrays.stream(taps).map(tap -> Option.of(tap, tap.channelIndex)).toArray(Option<?>[]::new);
    }
}
