/*
 * Creates one ChannelTrack per channel, all sharing a single RoutingTable built once after the
 * store is initialized; createElement casts its argument to ChannelGroup, so other channel types
 * fail there.
 */
package blob.track;

import blob.group.ChannelGroup;
import blob.context.MixerContext;
import blob.settings.MixerSettings;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.settings.ControllerSettings;

public final  class ChannelTrackFactory extends SlotBuilder<MixerContext> {

    private final RoutingTable routing;

    public ChannelTrackFactory( MixerContext store, ControllerSettings settings ) {
        super(store, settings);
        final MixerSettings pl = store.settings;
        store.initialize();
        routing = new RoutingTable(pl);
    }

    @Override
	public final NodeBuilder<MixerContext> createElement( blob.channel.Channel element ) {
        return new ChannelTrack( this, (ChannelGroup) element, routing );
    }
}
