/*
 * Builds the tap model for a channel. The model gets an enable toggle and a level parameter, plus
 * active and pan parameters when the context reports the matching features. It then adds one tap
 * per channel of every bus group the controller lists. Each tap number comes from the bus index,
 * offset by the channel's position within the group. Taps that point back at this channel get no
 * parameters, and taps for every other channel get their own active, level, optional pan and
 * optional type parameters.
 */
package blob.dynamics3;

import blob.bus.BusChannels;
import blob.control.NegationConverter;
import blob.dynamics.DynamicsContext;
import blob.params.Param;
import blob.tap.Tap;
import blob.tap.TapModel;
import blob.tap.TapModelFactory;
import blob.tap.WindowedTap;

import java.util.ArrayList;
import java.util.List;

public final class ChannelTapFactory
extends TapModelFactory<DynamicsContext> {
    public ChannelTapFactory(final DynamicsContext d) {
        super(d);
    }

    @Override
    public final TapModel getModel() {
        final TapModel tapModel = new TapModel();
        tapModel.setEnableToggle(new NegationConverter(this.boolParam(this.context.params.tapsEnabledKey(), false)));
        tapModel.setLevel(this.param(this.context.params.tapLevelKey(), this.formats.level));
        if (this.context.hasFeature(0)) {
            tapModel.setActive(this.boolParam(this.context.params.tapActiveKey(), true));
        }
        if (this.context.hasFeature(10)) {
            tapModel.setPan(this.param(this.context.params.tapPanKey(), this.formats.pan));
        }
        final List<WindowedTap> list = new ArrayList<>();
        final boolean withTapTypes = this.context.hasFeature(2);
        for (final BusChannels group : this.context.controller.channels) {
            for (int j = 0; j < group.getChannelCount(); ++j) {
                int n;
                // Negative bus indices count downward and the others count upward. For example,
                // bus index -2 with j = 1 gives tap -3, while bus index 4 with j = 1 gives tap 5.
                if (group.bus.index < 0) {
                    n = group.bus.index - j;
                }
                else {
                    n = group.bus.index + j;
                }
                // Taps for this channel itself get no parameters.
                if (this.context.controller.kind == 3 && group.bus.kind == 2 && j == this.context.channelIndex) {
                    list.add(new WindowedTap(n));
                }
                else if (group.bus == this.context.controller && j == this.context.channelIndex) {
                    list.add(new WindowedTap(n));
                }
                else {
                    final WindowedTap windowedTap = new WindowedTap(n);
                    windowedTap.setActive(this.boolParam(this.context.params.channelTapActiveKey(group.bus, j, 0), true));
                    windowedTap.setLevel(this.param(this.context.params.channelTapLevelKey(group.bus, j, 0), this.formats.level));
                    final String panKey = this.context.params.channelTapPanKey(group.bus, j);
                    // When the key scheme returns no pan key for this bus and channel, the tap's
                    // pan field is left unassigned.
                    if (panKey != null) {
                        windowedTap.pan = this.param(panKey, this.formats.pan);
                    }
                    // Feature 2 is checked once before the loop, so either every parameterised tap
                    // gets a type parameter or none does.
                    if (withTapTypes) {
                        final Param<Integer> typeParam = this.paramBuilder.intParam(this.context.params.channelTapTypeKey(group.bus, j, 0), 0, this.formats.byName("tap"));
                        this.binder.register(typeParam);
                        windowedTap.setType(typeParam);
                    }
                    list.add(windowedTap);
                }
            }
        }
        // The list holds only WindowedTap objects, which is what the stereo-link refresh relies on
        // when it casts each tap.
        tapModel.taps = list.toArray(new Tap[0]);
        return tapModel;
    }
}
