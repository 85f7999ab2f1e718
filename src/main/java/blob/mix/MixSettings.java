package blob.mix;

import blob.channel.Channel;
import blob.host.ControlHost;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.taps.TapSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * The mix of one strip: its level, mute, pan and exclude switch, and its sends.
 */
public class MixSettings {
    public ValueModel<Boolean> mute;
    public ValueModel<Float> level;
    public ValueModel<Float> pan;
    public ValueModel<Boolean> exclude;
    public TapSlot[] sends = new TapSlot[0];

    public void setMute(ValueModel<Boolean> mute) {
        this.mute = mute;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public void setPan(ValueModel<Float> pan) {
        this.pan = pan;
    }

    public void setExclude(ValueModel<Boolean> exclude) {
        this.exclude = exclude;
    }

    /**
     * The sends that may be offered as targets; by default every one.
     */
    public Option<TapSlot>[] filterTargets(ControlHost<?> controller) {
        return collectTargets(controller, (index, target) -> Boolean.TRUE);
    }

    /**
     * The sends whose target strip the filter accepts, each with its position; a send whose
     * channel has no strip is given a null target.
     */
    @SuppressWarnings("unchecked")
    protected final Option<TapSlot>[] collectTargets(ControlHost<?> controller,
                                                     BiFunction<Integer, Channel, Boolean> filter) {
        List<Option<TapSlot>> targets = new ArrayList<>();
        for (int i = 0; i < sends.length; i++) {
            int index = sends[i].channelIndex;
            Channel target = index >= 0 && index < controller.strips.length ? controller.strips[index] : null;
            if (filter.apply(i, target)) {
                targets.add(Option.of(sends[i], i));
            }
        }
        return targets.toArray(new Option[0]);
    }
}
