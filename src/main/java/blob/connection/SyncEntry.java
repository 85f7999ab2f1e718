/*
 * Pairs a string key, used to look up a screen, with its back-stack state.
 */
package blob.connection;

import blob.handler.StateStack;

public final class SyncEntry {
	public SyncEntry(String s, StateStack sta) {
		this.key = s;
		this.value = sta;
	}

	public final String key;
	public final StateStack value;
}
