package blob.sections;

import blob.dw.ChannelParams;
import blob.model2.ValueModel;

/**
 * The solo and mute switches a strip shows for the channels it controls.
 */
public class ToggleSection extends ChannelParams {
	public final void setSolos(final ValueModel<Boolean>[] solos) {
		this.solos = solos;
	}

	public final void setMutes(final ValueModel<Boolean>[] mutes) {
		this.mutes = mutes;
	}
}
