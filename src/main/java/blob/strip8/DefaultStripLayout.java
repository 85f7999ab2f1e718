/*
 * A strip layout that owns its fader, slider and button settings. The getters return the same
 * final objects for the layout's whole life, and MixerSettings reads fader and meterDefaults from
 * here.
 */
package blob.strip8;

import blob.serial.Label;
import blob.knob.KnobSettings;
import blob.metering.MeterView;

public final class DefaultStripLayout extends StripLayout {

	@Label("fader") public final FaderSettings fader = new FaderSettings();
	@Label("slider") public final KnobSettings slider = new KnobSettings();
	@Label("chBtn") public final ChannelButtons chBtn = new ChannelButtons();
	/**
	 * The meter options a meter view is reset to.
	 */
	public final MeterView.MeterOptions meterDefaults = new MeterView.MeterOptions();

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
