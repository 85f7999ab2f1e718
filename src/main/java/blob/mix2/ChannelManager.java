/*
 * Owns the ordered list of mix channels and keeps each channel's position index equal to its place
 * in that list. Adding, removing and loading channels tell the registered listeners through
 * onChanged, and per-channel edits go through onChannelUpdated. Subscribed to event id 1 on the
 * bridge, it rebuilds every channel from a snapshot of its own state. saveStates and loadStates
 * turn the list into persisted states and back.
 */
package blob.mix2;

import java.util.ArrayList;
import java.util.List;

public final class ChannelManager implements blob.defer.EventBridge.EventListener {
    public final blob.channel.Channel defaultGroup;
    public final List<MixChannel> channels;
    private final blob.mixer20.ChannelController<?> project;
    public final blob.defer.EventBridge notifier;
    public final List<ManagerListener> listeners;

    public ChannelManager(blob.mixer20.ChannelController<?> project, blob.defer.EventBridge notifier) {
        // Every mix channel's position uses this one group, which is built with the value -2.
        this.defaultGroup = new blob.channel.Channel("IDCA", "IDCA", -2);
        this.channels = new ArrayList();
        this.listeners = new ArrayList();
        this.project = project;
        this.notifier = notifier;
        notifier.subscribe(1, this);
    }

    public final MixChannel addChannel() {
        MixChannel channel = new MixChannel(this.project, this);
        int slot = this.channels.size();
        // The index is the list size before the add, so it equals the channel's place in the list.
        channel.position = new blob.channel.ChannelPosition(slot, this.defaultGroup);
        this.channels.add(channel);
        this.notifyChanged();
        return channel;
    }

    public final void removeChannel(MixChannel channel) {
        // reset clears the channel's refs and notifies listeners before the channel leaves the
        // list.
        channel.reset();
        this.channels.remove(channel);

        // Renumbers the remaining channels; for example, after removing index 1 of three, the old
        // index 2 becomes 1.
        for (int i = 0; i < this.channels.size(); i++) {
            this.channels.get(i).position = new blob.channel.ChannelPosition(i, this.defaultGroup);
        }

        this.notifyChanged();
    }

    public final List<MixChannelState> saveStates() {
        List<MixChannelState> states = new ArrayList<>();

        for (MixChannel channel : channels) {
            states.add(channel.toState());
        }

        return states;
    }

    public final void loadStates(List<MixChannelState> states) {
        // The old channels are dropped without any notification, and each addChannel below then
        // fires onChanged.
        this.clearChannels();

        for (MixChannelState state : states) {
            this.addChannel().applyState(state, this.project);
        }

    }

    public final void clearChannels() {
        for (MixChannel channel : channels) {
            channel.clearRefs();
        }

        this.channels.clear();
    }

    @Override
    public final void onEvent(int id, Object object, Object arg) {
        // Each channel is snapshotted, emptied and refilled, so its assignments are resolved again
        // against the current channel list.
        for (MixChannel channel : channels) {
            MixChannelState state = channel.toState();
            channel.clearRefs();
            channel.applyState(state, this.project);
        }

    }

    public final void notifyChannelUpdated(MixChannel channel) {
        // The index is looked up outside the lock and is -1 for a channel not in the list.
        int index = this.channels.indexOf(channel);
        synchronized (this) {
            for (ManagerListener listener : this.listeners) {
                listener.onChannelUpdated(channel, index);
            }
        }

    }

    public final void notifyChanged(MixChannel channel) {
        this.notifyChannelUpdated(channel);
    }

    public final void notifyChanged() {
        synchronized (this) {
            for (ManagerListener listener : this.listeners) {
                listener.onChanged();
            }
        }

    }

    public interface ManagerListener {
        void onChanged();

        void onChannelUpdated(MixChannel data, int index);
    }
}
