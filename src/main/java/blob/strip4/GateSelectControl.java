/*
 * Readout control that shows the drive of the control returned by the channel's getPanControl,
 * tagged "G", and binds its bypass. When the channel has no such control, the readout is disabled.
 */
package blob.strip4;

import blob.channel.Channel;
import blob.node.NodeProcessor;
import blob.mixer20.ChannelController;
import blob.strip8.StripItem;
import blob.strip8.StripLayout;
import blob.settings7.MixerSettings;
import blob.pan.PanResult;
import blob.host.HostConnection;
import blob.effect.ParamControl;
import blob.readout.Readout;
import blob.stage.ScreenManager;

public final class GateSelectControl extends AbstractSelectControl {

    public GateSelectControl(StripItem part, StripLayout sl) {
        super(part, sl);
    }

    @Override
    public final NodeProcessor<Readout> createProcessor(ScreenManager scm,
                                                       MixerSettings m, ChannelController<?> c, HostConnection cfg) {
        return new GateSelectHandler(createReadout(scm), this);
    }
    
    static final class GateSelectHandler extends NodeProcessor<Readout> {

        public GateSelectHandler(Readout readout, GateSelectControl control) {
            super(readout, control);
        }

        @Override
        public final void update(Channel c,
                                        PanResult pan, int meterMode, ChannelController<?> ctx) {
            // When fx is null, the readout is disabled and keeps whatever value it last showed.
            ParamControl fx = c.getPanControl();
            if (fx != null) {
                // The drive value is shown with the "G" tag; bypass is bound separately so its
                // state stays live.
                view.setValue(fx.getDrive(), "G");
                view.bindValue(fx.getBypass());
            } else view.setEnabled(false);
        }
    }
}
