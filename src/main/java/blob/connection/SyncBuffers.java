/*
 * Holds pending sync entries and the cached entries used as fallbacks for them.
 */
package blob.connection;

import java.util.ArrayList;
import java.util.List;

public final class SyncBuffers {
	public final List<SyncEntry> pendingEntries = new ArrayList<>();
	public final List<SyncEntry> cachedEntries = new ArrayList<>();
}
