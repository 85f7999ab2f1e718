package blob.settings7;

import blob.autogain.GainSettings;
import blob.config.ApplicationContext;
import blob.errors.ConfigException;
import blob.errors.InvalidConfigException;
import blob.persist.ConfigUpgradeException;
import blob.prefs.SettingsException;
import blob.storage.StorageException;
import blob.settings.ControllerSettings;
import blob.settings.Setting;
import blob.knob.KnobSettings;
import blob.mixer.FlagSet;
import blob.prefs.PersistentSettings;
import blob.strip8.DefaultStripLayout;
import blob.strip8.FaderSettings;
import blob.metering.MeterView;
import blob.model2.ValueModel;

import java.io.IOException;
import java.util.Objects;

/**
 * Getters named State return live objects that callers can change in place.
 */
public interface MixerSettings extends PersistentSettings {

	// Fader
	ValueModel<Boolean> getFaderTouchState();

	ValueModel<Boolean> getFaderDoubleTap();

	GainSettings getReGainState();

	// Layout
	KnobSettings getKnobState();

	DefaultStripLayout getChannelStripState();

	OverlaySettings getOverlay();

	RtaSettings getRtaState();

	boolean isMeterbridgeShown();

	boolean isFdrMeterbridgeShown();

	boolean isDynamicsTimelineShown();

	boolean isFlashingSendsOnFader();

	boolean isSofBg();

	boolean isSofFaderSlot();

	boolean isSofFaderKnob();

	boolean isChColorFaderSlot();

	boolean isChColorFaderKnob();

	boolean isHlSelCh();

	boolean isShowSoFMixList();

	boolean isEfLvl();

	int getLockOrientation();

	String getThemeNameState();

	int getUsbMidi();

	boolean isAutosaveDue();

	void markLayerSavedState();

	boolean isTwoFdtAction();

	boolean isFxTapPopup();

	boolean isSoFMixMutedFor(ControllerSettings settings);

	boolean isOnAsMute();

	/**
	 * Whether an edited theme is written to the theme files and its name kept in these settings.
	 */
	boolean shouldSaveThemes();

	boolean isMuteForSends();

	boolean isShowPeqInfoDialog();

	boolean didRunSetupWizard();

	void setDidRunSetupWizard(boolean value);

	boolean isUseLayersForChannelSwitching();

	public boolean isUseLayersForMeterBridge();

	int getDefaultChannelsPerLayer();

	void setDefaultChannelsPerLayer(int channels);

	/**
	 * The layer mode: the default channels per layer, 200 where a layer takes what fits.
	 */
	default int getMode() {
		return getDefaultChannelsPerLayer();
	}

	/**
	 * Whether the meter bridge shows one bridge per layer.
	 */
	default boolean showRoutes() {
		return isUseLayersForMeterBridge();
	}

	/**
	 * The strips of one meter bridge: the default channels per layer.
	 */
	default int meterbridgeSize() {
		return getDefaultChannelsPerLayer();
	}

	/**
	 * Whether the meter bridge shows the fader levels.
	 */
	default boolean showLevels() {
		return isFdrMeterbridgeShown();
	}

	int getPanStyle();

	// Processing
	ProcessingSize getProcessingSize();

	int getFxOrient();

	/**
	 * The user's resize flags, one per screen slot type.
	 */
	Setting getResizeFlags();

	/**
	 * The mixer's own on/off flags; flag 0 is the bypass of the effect rack pages.
	 */
	FlagSet getFlags();

	/**
	 * Whether the strips show the output format in full: the console's own format 0 always,
	 * another where the mixer's flag of that index is on.
	 */
	default boolean supports(int format) {
		return format == 0 || getFlags().isSet(format);
	}

	/**
	 * The current values, as they are saved.
	 */
	default ApplicationContext getConfig() {
		return saveSettings();
	}

	/**
	 * Takes the values over as the current ones; a value the settings do not accept fails the
	 * whole call.
	 */
	default void save(ApplicationContext values, boolean isInit) throws StorageException, SettingsException {
		try {
			loadSettings(values, isInit);
		} catch (ConfigException e) {
			throw new SettingsException(e.getMessage());
		}
	}

	/**
	 * Takes the values over as the current ones, and tells whether the theme changed with them.
	 */
	default boolean update(ApplicationContext values) throws IOException, ConfigUpgradeException, InvalidConfigException {
		String theme = getThemeNameState();
		try {
			loadSettings(values, false);
		} catch (ConfigException | SettingsException e) {
			throw new InvalidConfigException();
		}
		return !Objects.equals(theme, getThemeNameState());
	}

	/**
	 * Whether sends are shown as a matrix of mixes rather than on the faders: the sends-on-fader
	 * mix list setting.
	 */
	default boolean isSendMatrix() {
		return isShowSoFMixList();
	}

	/**
	 * Whether a send's controls are framed, the frame lit while the send is on: the flashing
	 * sends-on-fader setting.
	 */
	default boolean isLinked() {
		return isFlashingSendsOnFader();
	}

	/**
	 * The meter options that strips start from.
	 */
	default MeterView.MeterOptions getMeterStyle() {
		return getChannelStripState().meterDefaults;
	}

	/**
	 * The fader touch and double-tap settings of the strips.
	 */
	default FaderSettings getFaderStyle() {
		return getChannelStripState().fader;
	}

	/**
	 * Takes the values over as the current ones, as {@link #save} does; a value the settings do not
	 * accept fails the whole call.
	 */
	default void store(ApplicationContext values, boolean isInit) throws IOException {
		try {
			loadSettings(values, isInit);
		} catch (ConfigException | SettingsException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * The gain control of the strips: the input gain range its knob covers, as the channel
	 * parameters give it.
	 */
	default GainControlStyle getGain() {
		return new GainControlStyle(new blob.range.ParamRange(-20, 60, 1, " dB", 1, "Gain", 0.25F));
	}

	/**
	 * The range a strip's gain knob covers.
	 */
	final class GainControlStyle {
		public final blob.style.ColorValue range;

		public GainControlStyle(blob.style.ColorValue range) {
			this.range = range;
		}
	}
}
