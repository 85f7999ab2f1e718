package blob.scope;

import blob.events.FrameMessage;
import blob.events.SharedMessage;
import blob.events.SnapshotMessage;
import blob.events.TertiaryInfoMessage;
import blob.events.TertiaryStatusMessage;
import blob.player.Player;

/**
 * A player whose state the console streams as frames, snapshots, status and information blocks,
 * and the state its players share.
 */
public interface ScopePlayer extends Player {
    void onFrame(FrameMessage message);

    void onSnapshot(SnapshotMessage message);

    void onStatus(TertiaryStatusMessage message);

    void onInfo(TertiaryInfoMessage message);

    void onShared(SharedMessage message);
}
