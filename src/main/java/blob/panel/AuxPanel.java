package blob.panel;

import blob.channel.ChannelEntry;
import blob.channel.EntryGroup;
import blob.model2.ValueModel;

/**
 * The aux section of a channel: its rows of aux inputs and mixes, and the switch that turns it on.
 */
public class AuxPanel {
	public final Object owner;
	private EntryGroup group;
	private final Switch primary = new Switch();

	public AuxPanel(Object owner) {
		this.owner = owner;
	}

	public EntryGroup getGroup() {
		return group;
	}

	public void setGroup(EntryGroup group) {
		this.group = group;
	}

	/**
	 * The columns the given entry takes; one unless a panel lays its entries out wider.
	 */
	public int getColumns(ChannelEntry entry, int index) {
		return 1;
	}

	public Switch primary() {
		return primary;
	}

	/**
	 * An on/off switch of the panel, bound to its value.
	 */
	public static final class Switch {
		private ValueModel<Boolean> value;

		public void bind(ValueModel<Boolean> value) {
			this.value = value;
		}

		public ValueModel<Boolean> getValue() {
			return value;
		}
	}
}
