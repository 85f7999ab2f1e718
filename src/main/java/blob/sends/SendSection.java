package blob.sends;

import blob.model2.ValueModel;

/**
 * The send section of a channel: its own level, on switch and pan, its main assign switch and one
 * item per send.
 */
public class SendSection extends SendItem {
	public SendItem[] items = new SendItem[0];
	private ValueModel<Boolean> assigned;

	public void setAssigned(ValueModel<Boolean> assigned) {
		this.assigned = assigned;
	}
}
