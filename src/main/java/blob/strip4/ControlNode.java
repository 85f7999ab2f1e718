/*
 * Shows a channel's signal level on a bar and a meter inside one view. The processor attaches the
 * view's relay to each channel it is given, and the relay is created with the view as its
 * listener. dataChanged pushes each SignalLevel to both widgets, or disables the view on null. The
 * relay is released when the view is disposed.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.host.HostConnection;
import blob.data.DataListener;
import blob.mixer20.ChannelController;
import blob.layout.RowLayout;
import blob.level.LevelBar;
import blob.level.LevelMeter;
import blob.level.LevelRelay;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.pan.PanResult;
import blob.settings7.MixerSettings;
import blob.signal.SignalLevel;
import blob.strip8.StripItem;
import blob.clrouting.Dimens;
import blob.effect.Effect;

/**
 * Shows the channel's signal level on a bar and a meter.
 */
public final class ControlNode extends BaseControl<ControlNode.ControlOption> {
    public ControlNode(final StripItem stripItem) {
        super(stripItem);
    }

    @Override
    public final float getHeight() {
        return Dimens.panelHeight;
    }

    @Override
    public final NodeProcessor<ControlOption> createProcessor(
        final ScreenManager manager,
        final MixerSettings settings,
        final ChannelController<?> controller,
        final HostConnection factory
    ) {
        return new ControlProcessor(
            new ControlOption(manager), this
        );
    }

    public static final class ControlOption
        extends Effect
        implements DataListener<SignalLevel>
    {
        private final LevelBar levelBar = new LevelBar(context);
        private final LevelMeter meter = new LevelMeter(context);
        /**
         * Package-private so the processor can attach it to a new channel on each update.
         */
        final LevelRelay relay = new LevelRelay(this);

        public ControlOption(final ScreenManager manager) {
            super(manager);
            addChild(levelBar);
            addChild(meter);
        }

        @Override
        public final void onBoundsChanged() {
            final RowLayout layout;
            (layout = new RowLayout(0.0f)).orientation = 1;
            layout.spacing = Dimens.dp * 10f;
            layout.first = levelBar;
            layout.add(meter);
            layout.build().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        @Override
        public final void dispose() {
            super.dispose();
            // Releases the relay that the processor attached to a channel.
            relay.release();
        }

        @Override
        public final void dataChanged(
            final SignalLevel newValue, final Object ignoreSource
        ) {
            // On null, the bar and meter keep their last level, and only the enabled state
            // changes.
            if (newValue == null) {
                setEnabled(false);
            } else {
                levelBar.setLevel(newValue.value);
                meter.setLevel(newValue.value);
                // Enabled only after both widgets hold the new value, which undoes an earlier
                // null.
                setEnabled(true);
            }
        }
    }

    static final class ControlProcessor extends NodeProcessor<ControlOption> {
        public ControlProcessor(final ControlOption option, final ControlNode node) {
            super(option, node);
        }

        @Override
        public final void update(
            final Channel channel,
            final PanResult result,
            final int ignore,
            final ChannelController<?> ignore2
        ) {
            // Called on every bind, so the relay always follows the channel most recently given.
            view.relay.attach(channel);
        }
    }
}
