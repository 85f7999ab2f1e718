package blob.strip8;

import blob.serial.Label;
import blob.knob.KnobSettings;

/**
 * Owns the fader, slider and button settings that delegating layouts read.
 */
public final class DefaultStripLayout extends StripLayout {

	@Label("fader") public final FaderSettings fader = new FaderSettings();
	@Label("slider") public final KnobSettings slider = new KnobSettings();
	@Label("chBtn") public final ChannelButtons chBtn = new ChannelButtons();

	@Override
	public final FaderSettings getFaderSettings() {
		return fader;
	}

	@Override
	public final KnobSettings getSliderSettings() {
		return slider;
	}

	@Override
	public final ChannelButtons getChBtnSettings() {
		return chBtn;
	}
}
