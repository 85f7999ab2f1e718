/*
 * Keeps a channel's linked flag in step with the device's link parameter. The constructor binds
 * that parameter, seeded from the channel's current flag, registers it and listens to it. On each
 * change, the new value is written into the channel options. Then every synced slot in each strip
 * is resynced against the controller.
 */
package blob.pipeline;

import blob.mixer20.ChannelController;
import blob.devices.MixerDevice;
import blob.helper.DeviceHelper;
import blob.param.ParamBuilder;
import blob.channel.Channel;
import blob.strip.SyncedSlot;
import blob.taps.TapSlot;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class FlagSync implements ChangeListener {
    private final ChannelController<?> source;
    private final Channel scale;

    public FlagSync(MixerDevice t, Channel scale, ChannelController source) {
        this.source = source;
        this.scale = scale;

        ParamBuilder bindingFactory = source.bindingFactory;
        DeviceHelper helper = t.helper;
        ValueModel<Boolean> enabledParam = bindingFactory.bind(
            helper.linkParam(), scale.options.linked);
        t.registry.register(enabledParam);
        enabledParam.addListener(this);
    }

    @Override
    public final void dataChanged(Object newValue, Object context) {
        Boolean to = (Boolean) newValue;
        scale.options.linked = to;

        // The loop bound is the length of stripGroup, but the index goes into strips, so strips
        // must hold at least that many entries.
        for (int i = 0; i < source.model.stripGroup.length; i++) {
            for (TapSlot s : source.strips[i].group.slots) {
                if (s instanceof SyncedSlot) {
                    ((SyncedSlot) s).sync(source);
                }
            }
        }
    }
}
