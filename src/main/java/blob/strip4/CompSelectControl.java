/*
 * Readout control that shows a channel's param control drive tagged "C" and binds its bypass. When
 * the channel has no param control, the readout is disabled instead.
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

public final class CompSelectControl extends AbstractSelectControl {

    public CompSelectControl(StripItem part, StripLayout sl) {
        super(part, sl);
    }

    @Override
    public final NodeProcessor<Readout> createProcessor(ScreenManager scm,
                                                       MixerSettings m, ChannelController<?> ctx, HostConnection cfg) {
        return new CompSelectHandler(createReadout(scm), this);
    }
    
    static final class CompSelectHandler extends NodeProcessor<Readout> {

        public CompSelectHandler(Readout readout, CompSelectControl control) {
            super(readout, control);
        }

        @Override
        public final void update(Channel c,
                                        PanResult pan, int meterMode, ChannelController<?> ctx) {
            // When fx is null, the readout is disabled and keeps whatever value it last showed.
            ParamControl fx = c.getParamControl();
            if (fx != null) {
                // The drive value is shown with the "C" tag; bypass is bound separately so its
                // state stays live.
                view.setValue(fx.getDrive(), "C");
                view.bindValue(fx.getBypass());
            } else view.setEnabled(false);
        }
    }
}
