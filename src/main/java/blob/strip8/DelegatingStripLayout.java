/*
 * A strip layout with its own items and autoLayout that takes another layout's fader, slider and
 * button settings; changes to those objects change the delegate's.
 */
package blob.strip8;

import blob.knob.KnobSettings;

public final class DelegatingStripLayout extends StripLayout {

	private final StripLayout delegate;

	public DelegatingStripLayout(DefaultStripLayout delegate) {
		this.delegate = delegate;
	}

	@Override
	public final FaderSettings getFaderSettings() {
		return delegate.getFaderSettings();
	}

	@Override
	public final KnobSettings getSliderSettings() {
		return delegate.getSliderSettings();
	}

	@Override
	public final ChannelButtons getChBtnSettings() {
		return delegate.getChBtnSettings();
	}

}
