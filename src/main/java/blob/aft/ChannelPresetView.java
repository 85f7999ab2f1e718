/*
 * Meter model for one channel that passes its arguments straight to the base constructor and
 * supplies a tap bus built from the inherited model field.
 */
package blob.aft;

import blob.tap.MeterModel;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.taps.TapProvider;
import blob.ir.ChannelDataSource;

public final class ChannelPresetView extends MeterModel
{
    public ChannelPresetView(ScreenManager manager, Channel channel, ChannelController<?> controller)
    {
        super(manager, channel, controller);
    }

    @Override
    public TapProvider getTapBus()
    {
        return new ChannelDataSource(model);
    }
}
