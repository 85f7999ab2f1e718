package blob.tracking;

import blob.usbfile.FileEntry;

import java.util.List;

/**
 * Keeps a file list in step with the entries a device reports: each entry stands at the position
 * of its id.
 */
public final class EntryTracker {
	private final List<FileEntry> entries;

	public EntryTracker(List<FileEntry> entries) {
		this.entries = entries;
	}

	/**
	 * A blank entry for the next free position.
	 */
	public final FileEntry newEntry() {
		return new FileEntry(entries.size(), "");
	}

	/**
	 * Puts the entry at the position of its id, filling any gap before it with blank entries.
	 */
	public final void track(FileEntry entry) {
		while (entries.size() < entry.id) {
			entries.add(newEntry());
		}
		if (entry.id < entries.size()) {
			entries.set(entry.id, entry);
		} else {
			entries.add(entry);
		}
	}
}
