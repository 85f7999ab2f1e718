package blob.settings7;

import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The consoles used before, newest first, with the starred ones ahead of the others.
 */
public final class MixerConfig {

	@Label("entries")
	public final List<MixerEntry> entries = new ArrayList<>();

	/**
	 * Puts the entry first among the entries of its kind: a starred entry at the very top, any
	 * other after the last starred one.
	 */
	public final void add(MixerEntry entry) {
		int index = 0;
		if (!entry.starred) {
			while (index < entries.size() && entries.get(index).starred) index++;
		}
		entries.add(index, entry);
	}

	/**
	 * Stores the entry in place of the same console's earlier entry, if there is one.
	 */
	public final void save(MixerEntry entry) {
		entries.removeIf(e -> e == entry || (e.id == entry.id && Objects.equals(e.host, entry.host)));
		add(entry);
	}
}
