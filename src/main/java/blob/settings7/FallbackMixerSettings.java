/*
 * Wraps another MixerSettings and answers a fixed set of display and behaviour queries with off,
 * zero or a fresh overlay. Every other query still reaches the wrapped settings, and so do saving
 * and loading.
 */
package blob.settings7;

// Turns off a fixed subset of the wrapped settings
public final class FallbackMixerSettings extends MixerSettingsWrapper {

	public FallbackMixerSettings(MixerSettings inner) {
		super(inner);
	}

	@Override
	public final int getUsbMidi() {
		return 0;
	}

	@Override
	public final boolean isDynamicsTimelineShown() {
		return false;
	}

	@Override
	public final boolean isMeterbridgeShown() {
		return false;
	}

	@Override
	public final OverlaySettings getOverlay() {
		// Returns a new object on each call, so changes made to it are lost and every caller sees
		// the OverlaySettings defaults.
		return new OverlaySettings();
	}

	@Override
	public final boolean isFxTapPopup() {
		return false;
	}

	@Override
	public final boolean isOnAsMute() {
		return false;
	}

	/**
	 * Fallback settings are not stored, so edited themes are not saved.
	 */
	@Override
	public final boolean shouldSaveThemes() {
		return false;
	}

	@Override
	public final boolean isMuteForSends() {
		return false;
	}

	@Override
	public final boolean isSofFaderSlot() {
		return false;
	}

	@Override
	public final boolean isSofFaderKnob() {
		return false;
	}

	@Override
	public final boolean isChColorFaderKnob() {
		return false;
	}

	@Override
	public final boolean isChColorFaderSlot() {
		return false;
	}

	@Override
	public final boolean isUseLayersForMeterBridge() {
		// This also turns off showRoutes, whose default asks this method.
		return false;
	}

	@Override
	public final boolean isEfLvl() {
		return false;
	}
}
