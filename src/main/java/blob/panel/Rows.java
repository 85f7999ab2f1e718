package blob.panel;

import blob.channel.ChannelUnit;
import blob.model2.ValueModel;

/**
 * The rows of a filter panel: each is a band that sits alone in its row and is bound to an enable
 * switch and a corner frequency.
 */
public final class Rows {

	private Rows() {
	}

	/**
	 * A filter row that is shown with its own enable switch.
	 */
	public static class RowBase extends ChannelUnit.RowBase {

		public void bindEnabled(ValueModel<Boolean> enabled) {
			setEnabled(enabled);
		}

		public void bindFrequency(ValueModel<Float> frequency) {
			setFrequency(frequency);
		}
	}

	/**
	 * A second filter row, shown after the first.
	 */
	public static class Row extends ChannelUnit.RowAlt {

		public void bindEnabled(ValueModel<Boolean> enabled) {
			setEnabled(enabled);
		}

		public void bindFrequency(ValueModel<Float> frequency) {
			setFrequency(frequency);
		}
	}
}
