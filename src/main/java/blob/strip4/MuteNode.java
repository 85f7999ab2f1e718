/*
 * A small label that shows which mute groups hold the channel, tinted with the style's enabled
 * mute button background. The processor stores the controller, then, if the channel's mute info is
 * present and available, stores the group states and the channel mute state, listens to that state
 * and refreshes. refreshMuteLabel shows empty text when the controller has no groups or no group
 * is active. For one active group it shows that group's label as the title, and for several it
 * shows M numbers.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.graphics.Colors;
import blob.host.HostConnection;
import blob.data.DataListener;
import blob.data.ObservableValue;
import blob.mixer20.ChannelController;
import blob.label.Label;
import blob.mute.BaseMuteGroup;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.pan.PanResult;
import blob.settings7.MixerSettings;
import blob.strip8.StripItem;
import blob.fontcache.TextRenderer;
import blob.clrouting.Dimens;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays current mute settings.
 */
public final class MuteNode
    extends BaseControl<MuteNode.MuteOption>
{
    public MuteNode(final StripItem stripItem) {
        super(stripItem);
    }

    @Override
    public final float getHeight() {
        return Dimens.labelHeight;
    }

    @Override
    public final NodeProcessor<MuteOption> createProcessor(
        final ScreenManager manager,
        final MixerSettings settings,
        final ChannelController<?> controller,
        final HostConnection factory
    ) {
        final MuteOption option = new MuteOption(manager);
        return new MuteProcessor(option, this);
    }

    static final class MuteProcessor
        extends NodeProcessor<MuteOption>
    {
        public MuteProcessor(final MuteOption option, final MuteNode node) {
            super(option, node);
        }

        @Override
        public final void update(
            final Channel channel,
            final PanResult result,
            final int index,
            final ChannelController<?> controller
        ) {
            // Stored before the checks, because refreshMuteLabel reads the controller's mute
            // groups.
            view.controller = controller;
            if (channel.muteInfo == null) {
                view.setEnabled(false);
            } else {
                if (! channel.muteInfo.isAvailable()) {
                    view.setEnabled(false);
                } else {
                    // refreshMuteLabel uses each position in this array to index the controller's
                    // mute groups, so the two must line up.
                    view.mutes = channel.muteInfo.groupStates;
                    view.muteValue = channel.muteInfo.state;
                    // Only the channel's mute state is listened to. A change in a single group
                    // state shows only when this value fires or on the next update.
                    view.muteValue.addListener(view.listener);
                    view.refreshMuteLabel();
                    view.setEnabled(true);
                }
            }
        }
    }

    public static final class MuteOption extends Label {
        ChannelController<?> controller;
        ObservableValue<Boolean> muteValue;
        final MuteListener listener = this.new MuteListener();
        ObservableValue<Boolean>[] mutes;

        public MuteOption(final ScreenManager manager) {
            super(manager, "");
            setSizeIndex(TextRenderer.smallSize);
            setTintPacked(Colors.parse(scratch.styles.find("button mute enabled").get(
                "background-color"
            )));
        }

        @Override
        public final void dispose() {
            // Cleared after removal, so a second dispose skips the listener step.
            if (muteValue != null) {
                muteValue.removeListener(listener);
                muteValue = null;
            }
            super.dispose();
        }

        final void refreshMuteLabel() {
            super.dispose();

            // Zero-based positions of the active groups.
            final List<Integer> ml = new ArrayList<>();
            final BaseMuteGroup[] ea;
            // With no mute groups the text is cleared, and the method returns before reading the
            // group states.
            if ((ea = controller.muteGroups) == null) {
                setText("");
                return;
            }

            for (int m = 0; m < mutes.length; m++) {
                if (mutes[m].get()) {
                    ml.add(m);
                }
            }

            if (ml.isEmpty()) {
                setText("");
            } else {
                if (ml.size() > 1) {
                    final StringBuilder mls = new StringBuilder();
                    for (final int x : ml) {
                        // Numbers are shown one-based, so groups 0 and 2 active give "M1 M3 " with
                        // a trailing space.
                        mls.append('M').append(x + 1).append(' ');
                    }
                    setText(mls.toString());
                } else {
                    // A single active group sets the title from that group's label. Active group 1
                    // alone uses muteGroups[1].
                    setTitle(ea[ml.get(0)].label.getValue());
                }
            }
        }

        /**
         * The new value is ignored, and every change rebuilds the whole label.
         */
        final class MuteListener implements DataListener<Boolean> {
            @Override
            public final void dataChanged(
                final Boolean newValue,
                final Object ignoreSource
            ) {
                refreshMuteLabel();
            }
        }
    }
}
