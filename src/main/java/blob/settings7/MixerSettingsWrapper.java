/*
 * Forwards every MixerSettings call to a wrapped instance, so a subclass can change a few answers
 * and keep the rest. The non-final methods, such as getOverlay, isEfLvl and shouldSaveThemes, are
 * the ones a subclass may replace; the final ones always reach inner. The default methods of
 * MixerSettings are not overridden here, so they call back through this object. For example,
 * showRoutes asks this wrapper's isUseLayersForMeterBridge, and getConfig reaches inner's
 * saveSettings.
 */
package blob.settings7;

import blob.autogain.GainSettings;
import blob.settings.ControllerSettings;
import blob.settings.Setting;
import blob.mixer.FlagSet;
import blob.config.ApplicationContext;
import blob.errors.ConfigException;
import blob.knob.KnobSettings;
import blob.prefs.SettingsException;
import blob.strip8.DefaultStripLayout;
import blob.model2.ValueModel;

public class MixerSettingsWrapper implements MixerSettings {

	/**
	 * Every forwarded call goes to this one target; a null here fails at the first call.
	 */
	public final MixerSettings inner;

	public MixerSettingsWrapper(MixerSettings inner) {
		this.inner = inner;
	}

	@Override
	public final ValueModel<Boolean> getFaderTouchState() {
		return inner.getFaderTouchState();
	}

	@Override
	public final ValueModel<Boolean> getFaderDoubleTap() {
		return inner.getFaderDoubleTap();
	}

	@Override
	public final GainSettings getReGainState() {
		return inner.getReGainState();
	}

	@Override
	public final KnobSettings getKnobState() {
		return inner.getKnobState();
	}

	@Override
	public final DefaultStripLayout getChannelStripState() {
		return inner.getChannelStripState();
	}

	@Override
	public OverlaySettings getOverlay() {
		// Not final, so a subclass may return its own overlay instead of inner's.
		return inner.getOverlay();
	}

	@Override
	public final RtaSettings getRtaState() {
		return inner.getRtaState();
	}

	@Override
	public boolean isMeterbridgeShown() {
		return inner.isMeterbridgeShown();
	}

	@Override
	public final boolean isFdrMeterbridgeShown() {
		return inner.isFdrMeterbridgeShown();
	}

	@Override
	public boolean isDynamicsTimelineShown() {
		return inner.isDynamicsTimelineShown();
	}

	@Override
	public final boolean isFlashingSendsOnFader() {
		return inner.isFlashingSendsOnFader();
	}

	@Override
	public final boolean isSofBg() {
		return inner.isSofBg();
	}

	@Override
	public final boolean isHlSelCh() {
		return inner.isHlSelCh();
	}

	@Override
	public final boolean isShowSoFMixList() {
		return inner.isShowSoFMixList();
	}

	@Override
	public final int getLockOrientation() {
		return inner.getLockOrientation();
	}

	@Override
	public final String getThemeNameState() {
		return inner.getThemeNameState();
	}

	@Override
	public int getUsbMidi() {
		return inner.getUsbMidi();
	}

	@Override
	public final boolean isAutosaveDue() {
		return inner.isAutosaveDue();
	}

	@Override
	public final void markLayerSavedState() {
		// Changes inner's state, so isAutosaveDue changes both for inner and for every wrapper
		// over it.
		inner.markLayerSavedState();
	}

	@Override
	public final boolean isTwoFdtAction() {
		return inner.isTwoFdtAction();
	}

	@Override
	public boolean isFxTapPopup() {
		return inner.isFxTapPopup();
	}

	@Override
	public final boolean isSoFMixMutedFor(ControllerSettings settings) {
		return inner.isSoFMixMutedFor(settings);
	}

	@Override
	public boolean isOnAsMute() {
		return inner.isOnAsMute();
	}

	@Override
	public boolean shouldSaveThemes() {
		return inner.shouldSaveThemes();
	}

	@Override
	public boolean isMuteForSends() {
		return inner.isMuteForSends();
	}

	@Override
	public final boolean isShowPeqInfoDialog() {
		return inner.isShowPeqInfoDialog();
	}

	@Override
	public final boolean didRunSetupWizard() {
		return inner.didRunSetupWizard();
	}

	@Override
	public final void setDidRunSetupWizard(boolean value) {
		inner.setDidRunSetupWizard(value);
	}

	@Override
	public final boolean isUseLayersForChannelSwitching() {
		return inner.isUseLayersForChannelSwitching();
	}

	@Override
	public final int getDefaultChannelsPerLayer() {
		return inner.getDefaultChannelsPerLayer();
	}

	@Override
	public final void setDefaultChannelsPerLayer(int defaultChannelsPerLayer) {
		// Writes through to inner; getMode and meterbridgeSize then read the new value back
		// through getDefaultChannelsPerLayer.
		inner.setDefaultChannelsPerLayer(defaultChannelsPerLayer);
	}

	@Override
	public final int getPanStyle() {
		return inner.getPanStyle();
	}

	@Override
	public final ProcessingSize getProcessingSize() {
		return inner.getProcessingSize();
	}

	@Override
	public final int getFxOrient() {
		return inner.getFxOrient();
	}

	@Override
	public Setting getResizeFlags() {
		return inner.getResizeFlags();
	}

	@Override
	public FlagSet getFlags() {
		// supports reads the flags through here, so a subclass that overrides this changes which
		// formats are shown in full.
		return inner.getFlags();
	}

	@Override
	public final ApplicationContext saveSettings() {
		// Returns inner's values, not the answers a subclass reports, so overridden answers never
		// reach the saved context.
		return inner.saveSettings();
	}

	@Override
	public final void loadSettings(ApplicationContext values, boolean isInit) throws ConfigException, SettingsException {
		// Loaded values change inner, but a subclass's fixed answers still win when read through
		// this object.
		inner.loadSettings(values, isInit);
	}

	@Override
	public boolean isSofFaderSlot() {
		return inner.isSofFaderSlot();
	}

	@Override
	public boolean isSofFaderKnob() {
		return inner.isSofFaderKnob();
	}

	@Override
	public boolean isUseLayersForMeterBridge() {
		return inner.isUseLayersForMeterBridge();
	}

	@Override
	public boolean isChColorFaderSlot() {
		return inner.isChColorFaderSlot();
	}

	@Override
	public boolean isChColorFaderKnob() {
		return inner.isChColorFaderKnob();
	}

	@Override
	public boolean isEfLvl() {
		return inner.isEfLvl();
	}
}
