/*
 * Converts between a 1-based position and a strip index for the routing mode follow state, with
 * its enabled and index models taken from the player's follow settings. Positions run through the
 * first to fifth channel ranges in the order start() collects them; toPrimaryIndex and
 * toSecondaryIndex walk that list in opposite directions, and both return 0 when nothing matches.
 */
package blob.routing17;

import blob.binding3.ChannelBinding;
import blob.mix.ServiceContext;
import blob.layout.ChannelRange;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelState;

import java.util.ArrayList;
import java.util.List;

/**
 * Property binding for cell list/routing state.
 * Implemented as ChannelBinding subclass.
 */
public final class CellListProperty extends ChannelBinding {

	private final List<ChannelRange> channels = new ArrayList<>();

	private ChannelState state;

	private ChannelController<?> controller;

	public CellListProperty(final ServiceContext context) {
        super(context);
    }

    @Override
    public final void start() {
        this.controller = this.host.getPlayer();
        // Cleared first so that a repeated start() does not append the five ranges a second time.
        this.channels.clear();
        this.channels.add(this.controller.model.firstChannel);
        this.channels.add(this.controller.model.secondChannel);
        this.channels.add(this.controller.model.thirdChannel);
        this.channels.add(this.controller.model.fourthChannel);
        this.channels.add(this.controller.model.fifthChannel);
        this.state = this.controller.followSettings;
        super.start();
    }

    @Override
    public final ValueModel<Boolean> primaryEnabledSource() {
        return this.state.getRtaFollow();
    }

    @Override
    public final ValueModel<Boolean> secondaryEnabledSource() {
        return this.state.getSoloFollowSofState();
    }

    @Override
    public final ValueModel<Integer> primaryIndexSource() {
        return this.state.getRoutingMode();
    }

    @Override
    public final int toPrimaryIndex(int position) {
        // Positions are 1-based and run through the ranges in order
        --position;
        ChannelRange channel = null;
        for (final ChannelRange next : this.channels) {
            // With ranges of lengths 8 and 8, position 10 becomes 9, passes the first range
            // leaving 1, and gives strip second.start + 1; a position past all ranges, or a strip
            // outside strips, gives 0.
            if (position < next.length) {
                channel = next;
                break;
            }
            position -= next.length;
        }
        if (channel == null) {
            return 0;
        }
        final int stripIndex = channel.start + position;
        if (stripIndex < 0 || stripIndex >= this.controller.strips.length) {
            return 0;
        }
        return stripIndex;
    }

    @Override
    public final int toSecondaryIndex(final int stripIndex) {
        final ChannelRange findChannel = this.controller.model.groupOf(stripIndex);
        if (findChannel == null) {
            return 0;
        }
        final int offset = stripIndex - findChannel.start;
        // The same strip maps back as 1 + 8 + 1 = 10; a range returned by groupOf that is not in
        // the list gives 0.
        int position = 1;
        for (final ChannelRange next : this.channels) {
            if (next == findChannel) {
                return position + offset;
            }
            position += next.length;
        }
        return 0;
    }
}
