/*
 * Turns a flat position into a channel index across several channel ranges, and back. start reads
 * the host's channel state and the player's follow settings. It then builds a ChannelGroup from
 * six model entries, which the mapping methods walk in sequence. The enabled and primary-index
 * sources come from the follow settings. The secondary source wraps the channel-state selection in
 * an IndexMapper. start must run before the other methods, since they read the fields it sets.
 */
package blob.automix;

import blob.binding3.ChannelBinding;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelState;
import blob.device.BaseDevice;
import blob.mapping.IndexMapper;

import blob.mix.ServiceContext;
import blob.routing5.ChannelGroup;
import blob.routing5.Channel;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter extends ChannelBinding {
    private ChannelGroup playlistIndex;
    private ChannelState playlistState;
    private blob.mix.ChannelState playlistSource;

    public PlaylistAdapter(final ServiceContext context) {
        super(context);
    }

    @Override
    public final void start() {
        final ChannelController controller;
        final ChannelState state;
        final List list;
        final BaseDevice devices;

        playlistSource = host.getChannelState();

        controller = host.getPlayer();
        state = controller.followSettings;
        this.playlistState = state;

        devices = controller.model;

        (list = new ArrayList<>()).add(devices.isAcrChannel);
        list.add(devices.isAcrEnabled);
        list.add(devices.isRadioMode);
        list.add(devices.isPlay);
        list.add(devices.isRepeatMode);
        list.add(devices.channelConfig);

        playlistIndex = new ChannelGroup(list);

        super.start();
    }

    @Override
    public final ValueModel<Boolean> primaryEnabledSource() {
        return playlistState.getRtaFollow();
    }

    @Override
    public final ValueModel<Boolean> secondaryEnabledSource() {
        return playlistState.getSoloFollowSofState();
    }

    @Override
    public final ValueModel<Integer> primaryIndexSource() {
        return playlistState.getRoutingMode();
    }

    @Override
    public final ValueModel<Integer> secondaryIndexSource() {
        // A new IndexMapper is built on each call.
        return new IndexMapper(playlistSource.channelSelect, host.getPlayer());
    }

    // Maps a position across the concatenated ranges to a channel index
    @Override
    public final int toPrimaryIndex(final int index) {
        int index1;
        index1 = index;
        // For example, with ranges (start 0, length 8) and (start 32, length 4), position 10 is
        // not below 8, so it becomes 2. Since 2 is below 4, the result is 32 + 2 = 34. A position
        // past the total length returns -1.
        for (final Channel channel : playlistIndex.channels) {
            if (index1 >= channel.length) {
                index1 -= channel.length;
            } else {
                return index1 + channel.start;
            }
        }

        return -1;
    }

    // Maps a channel index back to its position across the concatenated ranges
    @Override
    public final int toSecondaryIndex(final int index) {
        int count, index1;
        index1 = index;
        count = 0;
        // This reverses toPrimaryIndex: channel 34 is not in 0 to 7, so count becomes 8, and in
        // the second range it gives 8 + 34 - 32 = 10. With overlapping ranges, the first match
        // wins. A channel in no range returns 0, not -1.
        for (final Channel channel : playlistIndex.channels) {
            if (index1 >= channel.start && index1 < channel.start + channel.length) {
                return count + index1 - channel.start;
            }

            count += channel.length;
        }

        return 0;
    }
}
