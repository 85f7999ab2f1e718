/*
 * Meter panel control sized at 1.2 scale units tall. Each update copies the channel binding's
 * meter value into the panel.
 */
package blob.strip4;

import blob.channel.Channel;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.mixer20.ChannelController;
import blob.clrouting.Dimens;
import blob.strip8.StripItem;
import blob.meter.MeterPanel;
import blob.settings7.MixerSettings;
import blob.pan.PanResult;
import blob.host.HostConnection;
import blob.stage.ScreenManager;

public final class ScaledWidgetControl extends BaseControl<MeterPanel> {

    public ScaledWidgetControl(StripItem part) {
        super(part);
    }

    @Override
    public final float getPreferredHeight() {
        // Height scales with Dimens.scaleUnit; at a scale unit of 10 it is 12.
        return Dimens.scaleUnit * 1.2f;
    }

    @Override
    public final NodeProcessor<MeterPanel> createProcessor(ScreenManager scm,
                                                          MixerSettings m, ChannelController<?> ctx, HostConnection cfg) {
        MeterPanel mp = new MeterPanel(scm);
        return new ScaledWidgetHandler(mp, this);
    }

    static final class ScaledWidgetHandler extends NodeProcessor<MeterPanel> {

        public ScaledWidgetHandler(MeterPanel panel, ScaledWidgetControl control) {
            super(panel, control);
        }

        @Override
        public final void update(Channel c,
                                        PanResult pan, int meterMode, ChannelController<?> ctx) {
            // Pushed on every update, so the panel always reflects the current channel's binding.
            view.setValue(c.binding.meterValue);
        }
    }
}
