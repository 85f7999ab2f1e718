/*
 * When attached, binds the main bus level and the monitor's left and right meters, which
 * MeterController fills from type 5 packets. Without a preferences page it stops after the base
 * attach.
 */
package blob.metering2;

import blob.mixer20.ChannelSettings;
import blob.engine.EngineHost;
import blob.feed.ViewerBase;
import blob.monitor.ConsolePage;
import blob.monitor.SoloChannel;

public final class MeterViewer extends ViewerBase {
    public MeterViewer(EngineHost host) {
        super(host);
    }

    @Override
    public final void attach() {
        super.attach();
        ConsolePage room;
        if ((room = (ConsolePage) host.connection.get(ChannelSettings.preferences)) == null) {
            return;
        }
        bind(room.mainBus.level);
        SoloChannel ioRoom = (SoloChannel) host.connection.get(ChannelSettings.MonitorSettings.monitor);
        bind(ioRoom.meters.left);
        bind(ioRoom.meters.right);
    }
}
