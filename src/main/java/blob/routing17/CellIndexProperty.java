/*
 * Converts between a position number and a channel group id for the routing follow state, with its
 * enabled and index models taken from the player's follow settings. Positions from 49 up run
 * through the third, fourth and fifth channel ranges in order; toPrimaryIndex turns a position
 * into the id of the group whose channel is that strip, and toSecondaryIndex turns such an id back
 * into its position.
 */
package blob.routing17;

import blob.binding3.ModelBinding;
import blob.mix.ServiceContext;
import blob.device.Device;
import blob.layout.ChannelRange;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelState;
import blob.channel.Channel;

/**
 * Property binding for cell indexing.
 */
public final class CellIndexProperty extends ModelBinding {

	private ChannelController<?> controller;

	public CellIndexProperty(final ServiceContext context) {
        super(context);
    }

    @Override
	public final void start() {
        this.controller = this.host.getPlayer();
        // Assigned before super.start(), because the three source methods read state and would
        // fail on null until this runs.
        this.state = this.controller.followSettings;
        super.start();
    }

    @Override
    public final ValueModel<Boolean> primaryEnabledSource() {
        return this.state.getChFollowSoloState();
    }

    @Override
    public final ValueModel<Boolean> secondaryEnabledSource() {
        return this.state.getChFollowSoloState();
    }

    @Override
    public final ValueModel<Integer> primaryIndexSource() {
        return this.state.getRoutingIndex();
    }

    @Override
    public final int toPrimaryIndex(int position) {
        if (position == 0) {
            return -1;
        }
        // Positions of the ranges start at 49
        position -= 49;
        // With ranges of lengths 8, 8 and 8, position 59 becomes 10, passes the first range
        // leaving 2, and picks strip start + 2 of the fourth range; positions 1 to 48 go negative
        // and return -1 in the else branch.
        for (final ChannelRange channel : this.channels()) {
            if (position >= channel.length) {
                position -= channel.length;
            } else {
                if (position < 0) {
                    return -1;
                }
                final Channel strip = this.controller.strips[channel.start + position];
                for (final Option option : this.controller.channelGroups) {
                    if (option.getChannel() == strip) {
                        return option.id;
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    @Override
    public final int toSecondaryIndex(final int groupIndex) {
        if (groupIndex == -1 || groupIndex == -2) {
            return 0;
        }
        for (final Option option : this.controller.channelGroups) {
            if (option.id == groupIndex && ((Device) option.getChannel()).isChannel()) {
                final Channel channel = (Channel) option.getChannel();
                // Inverse of toPrimaryIndex: a channel at offset 2 in the fourth range, after a
                // third range of length 8, gives 49 + 8 + 2 = 59. An id that is not found, or
                // whose option is not a channel, gives 0.
                int position = 49;
                for (final ChannelRange range : this.channels()) {
                    if (range == channel.layout.base) {
                        return position + channel.layout.position - range.start;
                    }
                    position += range.length;
                }
                break;
            }
        }
        return 0;
    }

    private ChannelRange[] channels() {
        return new ChannelRange[] { this.controller.model.thirdChannel, this.controller.model.fourthChannel, this.controller.model.fifthChannel };
    }

    /** State model for follow mode settings */
    private ChannelState state;
}
