/*
 * Hands incoming mixer messages to the player's three meter objects according to message type.
 * Frame, snapshot, status and info messages go to the slot matching their primary, secondary or
 * tertiary type. Shared messages go to the first two slots, and capacity reports update counters
 * on the third. dispatch() returns true for each type it recognises, even when there are no
 * meters, and false for anything else.
 */
package blob.text;

import blob.anim.FrameDispatcher;
import blob.mixer20.ChannelController;
import blob.events.CapacityMessage;
import blob.events.FrameMessage;
import blob.events.PrimaryFrameMessage;
import blob.events.PrimarySnapshotMessage;
import blob.events.SecondaryFrameMessage;
import blob.events.SecondarySnapshotMessage;
import blob.events.SharedMessage;
import blob.events.SnapshotMessage;
import blob.events.TertiaryFrameMessage;
import blob.events.TertiaryInfoMessage;
import blob.events.TertiaryStatusMessage;
import blob.codec.message.Message;
import blob.player.Player;
import blob.recorder.AbstractRecorder;
import blob.scope.ScopePlayer;

public final class EventRouter {
    private final ChannelController player;

    public EventRouter(final ChannelController p) {
        player = p;
    }

    public final boolean dispatch(final Message msg) {
        // Branches are tested in order, so a message that is an instance of several of these types
        // takes the first branch it matches.
        boolean return_;
        if (msg instanceof SecondaryFrameMessage) {
            // With an empty meters array the message is still reported as handled; when the array
            // is not empty, the indexing below needs at least three entries.
            if (player.meters.length == 0) {return true;}
            FrameDispatcher.apply((ScopePlayer) player.meters[1], (FrameMessage) msg);
            return_ = true;
        } else if (msg instanceof PrimaryFrameMessage) {
            if (player.meters.length == 0) {return true;}
            FrameDispatcher.apply((ScopePlayer) player.meters[0], (FrameMessage) msg);
            return_ = true;
        } else if (msg instanceof TertiaryFrameMessage) {
            if (player.meters.length == 0) {return true;}
            FrameDispatcher.apply((ScopePlayer) player.meters[2], (FrameMessage) msg);
            return_ = true;
        } else if (msg instanceof PrimarySnapshotMessage) {
            if (player.meters.length == 0) {return true;}
            ((ScopePlayer) player.meters[0]).onSnapshot((SnapshotMessage) msg);
            return_ = true;
        } else if (msg instanceof SecondarySnapshotMessage) {
            if (player.meters.length == 0) {return true;}
            ((ScopePlayer) player.meters[1]).onSnapshot((SnapshotMessage) msg);
            return_ = true;
        } else if (msg instanceof TertiaryStatusMessage) {
            if (player.meters.length == 0) {return true;}
            ((ScopePlayer) player.meters[2]).onStatus((TertiaryStatusMessage) msg);
            return_ = true;
        } else if (msg instanceof CapacityMessage) {
            if (player.meters.length == 0) {return true;}
            AbstractRecorder recorder = (AbstractRecorder) player.meters[2];
            CapacityMessage capacity = (CapacityMessage) msg;
            recorder.count.update(capacity.count, null);
            recorder.total.update((int) capacity.total, null);
            recorder.used.update((int) capacity.used, null);
            // Computed from the values just stored, so total and used must be updated first; for
            // example, total 100 and used 40 give free 60.
            recorder.free.update(recorder.total.getValue() - recorder.used.getValue(), null);
            return_ = true;
        } else if (msg instanceof TertiaryInfoMessage) {
            if (player.meters.length == 0) {return true;}
            ((ScopePlayer) player.meters[2]).onInfo((TertiaryInfoMessage) msg);
            return_ = true;
        } else if (msg instanceof SharedMessage) {
            if (player.meters.length == 0) { return true; }
            // The third meter does not receive shared messages.
            for (final Player x : new Player[]{ player.meters[0], player.meters[1] }) {
                ((ScopePlayer) x).onShared((SharedMessage) msg);
            }
            return_ = true;
        } else {
            return_ = false;
        }
        return return_;
    }
}
