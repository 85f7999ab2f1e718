package blob.dsp;

import blob.channel.ChannelEntry;
import blob.channel.EntryBank;
import blob.model2.ValueModel;

/**
 * The bands of an equaliser as one bank, with the model that switches the equaliser in.
 */
public class EqSource extends EntryBank {
	public final ValueModel<Boolean> state;

	public EqSource(ValueModel<Boolean> state, ChannelEntry[] bands) {
		this.state = state;
		this.entries = bands;
	}
}
