package blob.scene;

import blob.item.BrowserItem;

import java.io.File;

/**
 * A scene saved to a file: its name, comment, and the channel bits of the scope it holds. A
 * global scene applies whatever channels are picked.
 */
public class SavedScene implements BrowserItem {

	public File file;
	public String name;
	public String comment;
	/**
	 * Bit mask of the channel sections stored; -1 for all.
	 */
	public int channels;
	public boolean global;

	public SavedScene(File file, String name, String comment, int channels, boolean global) {
		this.file = file;
		this.name = name;
		this.comment = comment;
		this.channels = channels;
		this.global = global;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public long getSize() {
		return file == null ? 0L : file.length();
	}

	public boolean isGlobal() {
		return global;
	}
}
