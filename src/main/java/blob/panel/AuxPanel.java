package blob.panel;

import blob.channel.EntryGroup;

/**
 * The aux section of a channel: its rows of aux inputs and mixes.
 */
public class AuxPanel {
	public final Object owner;
	private EntryGroup group;

	public AuxPanel(Object owner) {
		this.owner = owner;
	}

	public EntryGroup getGroup() {
		return group;
	}

	public void setGroup(EntryGroup group) {
		this.group = group;
	}
}
