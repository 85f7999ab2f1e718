/*
 * A meter panel that shows the channel's pre and post levels, plus compressor and gate gain
 * reduction. The constructor turns on smoothing for the strip item and gives it a default time. On
 * each update, the processor writes both meter values and enables each reduction label only when
 * its dynamics block exists. It lays the panel out again when the post meter's visibility has
 * changed.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.host.HostConnection;
import blob.mixer20.ChannelController;
import blob.dynamics.DynamicsBlock;
import blob.meter2.MeterPanel;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.pan.PanResult;
import blob.settings7.MixerSettings;
import blob.strip8.StripItem;

/**
 * Meter panel for the channel levels and the compressor and gate readings.
 */
public final class SmoothNode extends BaseControl<MeterPanel> {
    public SmoothNode(final StripItem stripItem) {
        super(stripItem);

        stripItem.smoothing = true;
        // Zero or a negative time becomes 0.3, and a positive time such as 0.5 is kept.
        if (stripItem.smoothingTime <= 0) {
            stripItem.smoothingTime = 0.3f;
        }
    }

    @Override
    public final NodeProcessor<MeterPanel> createProcessor(
        final ScreenManager manager,
        final MixerSettings settings,
        final ChannelController<?> controller,
        final HostConnection factory
    ) {
        final MeterPanel meter = new MeterPanel(manager);
        return new SmoothProcessor(meter, this);
    }

    static final class SmoothProcessor extends NodeProcessor<MeterPanel> {
        public SmoothProcessor(final MeterPanel meter, final SmoothNode node) {
            super(meter, node);
        }

        @Override
        public final void update(
            final Channel channel,
            final PanResult result,
            final int device,
            final ChannelController<?> controller
        ) {
            // Read before the new values are written, so the check below can tell whether writing
            // them changed the post meter's visibility.
            final boolean wasHigh = view.postMeter.isShown();

            view.preMeter.setValue(channel.preLevel());
            view.postMeter.setValue(channel.postLevel());
            final DynamicsBlock paramLow;
            // Compressor reduction goes to the low label, and the label is disabled when the
            // channel has no compressor.
            if ((paramLow = channel.getCompressor()) != null) {
                view.lowLabel.setEnabled(true);
                view.lowLabel.setValue(paramLow.reduction);
            } else {
                view.lowLabel.setEnabled(false);
            }

            final DynamicsBlock paramHigh;
            // Gate reduction goes to the high label, and the label is disabled when the channel
            // has no gate.
            if ((paramHigh = channel.getGate()) != null) {
                view.highLabel.setEnabled(true);
                view.highLabel.setValue(paramHigh.reduction);
            } else {
                view.highLabel.setEnabled(false);
            }

            // the panel lays itself out again when the second meter shows or hides
            if (view.postMeter.isShown() != wasHigh) {
                view.layout();
            }
        }
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }
}
