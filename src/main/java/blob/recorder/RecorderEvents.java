/*
 * Adds to Slotted and Player the callbacks through which a recorder receives its file list, status
 * packets and status snapshots.
 */
package blob.recorder;

import blob.usbfile.FileEntry;
import blob.slots.Slotted;
import blob.status.StatusPacket;
import blob.status.StatusSnapshot;
import blob.player.Player;

import java.util.List;

/**
 * Callbacks for recorder file lists and device status.
 */
public interface RecorderEvents extends Slotted, Player {

	void setItems(List<FileEntry> items);

	void onSnapshot(StatusSnapshot status);

	void onPacket(StatusPacket status);
}
