/*
 * A file entry whose id doubles as its list slot index and whose name serves as both its text and
 * its toString value.
 */
package blob.usbfile;

import blob.player.TextSource;
import blob.slots.Indexed;

public final class FileEntry implements Indexed, TextSource {
	
	public FileEntry(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int id;
	public String name;
	public boolean checked;
	
	/**
	 * Copies all three fields, checked included.
	 */
	public final void copyFrom(FileEntry file) {
		this.id = file.id;
		this.name = file.name;
		this.checked = file.checked;
	}

	@Override
	public final int index() {
		return this.id;
	}

	@Override
	public final String toString() {
		return this.name;
	}

	@Override
	public final String text() {
		return this.name;
	}
}
