/*
 * Holds one user's mixer preferences and implements MixerSettings over its own fields. The base
 * settings class maps the labelled fields. The two value models are transient, so saveSettings and
 * applyLoadedSettings carry their booleans by hand under mE and ffE. A load after start-up keeps
 * the current channel strip items, and each load recomputes the static meterDecaySeconds.
 * buildUpgrades rewrites older stored contexts step by step: renamed keys, a peak hold table, a
 * rebuilt channel strip and the autoLayout flag.
 */
package blob.settings7;

import blob.serial.Label;
import blob.autogain.GainSettings;
import blob.settings.ControllerSettings;
import blob.settings.Setting;
import blob.mixer.FlagSet;
import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.api.ApiException;
import blob.errors.ConfigException;
import blob.knob.KnobSettings;
import blob.cg.ChannelSettings;
import blob.param.ParamFactory;
import blob.prefs.BaseSettings;
import blob.strip8.DefaultStripLayout;
import blob.strip8.StripItem;
import blob.upgrade.UpgradeChain;
import blob.upgrade.UpgradeStep;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public final class UserSettings extends BaseSettings implements MixerSettings {

	/**
	 * Eight ratios from 0.9 down to 0.2; ffRatioIndex selects one in getPeqPinchRatioDefault.
	 */
	private static final float[] ffRatios = {0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f};

	@Label("reGain") private final GainSettings reGain = new GainSettings();
	@Label("appLink") private final ChannelSettings appLink = new ChannelSettings();
	@Label("knobSettings") private final KnobSettings knobSettings = new KnobSettings();
	@Label("chSpill") private final OverlaySettings chSpill = new OverlaySettings();

	@Label("showMeterbridge") public boolean showMeterbridge = false;
	@Label("showFdrMeterbridge") private boolean showFdrMeterbridge = true;
	@Label("showDynamicsTimeline") private boolean showDynamicsTimeline = false;
	@Label("flashingSendsOnFader") private boolean flashingSendsOnFader = false;
	@Label("sofBg") private boolean sofBg = false;
	@Label("sofFaderSlot") private boolean sofFaderSlot = false;
	@Label("sofFaderKnob") private boolean sofFaderKnob = false;
	@Label("chColorFaderSlot") private boolean chColorFaderSlot = false;
	@Label("chColorFaderKnob") private boolean chColorFaderKnob = false;
	@Label("hlSelCh") private boolean hlSelCh = false;
	@Label("showSoFMixList") private boolean showSoFMixList = true;

	@Label("lockOrientation") private int lockOrientation = 0;
	@Label("themeName") private String themeName = "dark";
	@Label("usbMidi") private int usbMidi = 0;
	@Label("autosaveLayer") public boolean autosaveLayer = true;
	/**
	 * Set by markLayerSavedState and never cleared here, so autosave stays due only until the
	 * first mark.
	 */
	private transient boolean layerSaved = false;
	@Label("2fdtAction") private boolean twoFdtAction = true;
	@Label("fxTapPopup") private boolean fxTapPopup = true;
	@Label("soFmixMute") private boolean soFmixMute = true;
	@Label("showPeqInfoDialog") private boolean showPeqInfoDialog = false;
	@Label("panStyle") private int panStyle = 0;


	@Label("peakHoldMs") public static int peakHoldMs = 0;
	@Label("meterDecay") public int meterDecay = 60;
	/**
	 * Derived in applyLoadedSettings as meterDecay / 60; the default meterDecay of 60 gives this
	 * initial 1.
	 */
	public static float meterDecaySeconds = 1f;

	@Label("useLayersForChannelSwitching") private boolean useLayersForChannelSwitching = false;
	@Label("useLayersForMeterBridge") private boolean useLayersForMeterBridge = true;

	/**
	 * Created with the keys me and ffe and a default of false. They are not labelled, so their
	 * values travel as mE and ffE in saveSettings and applyLoadedSettings.
	 */
	public transient ValueModel<Boolean> meterDecayMode = ParamFactory.create(null, "me", Boolean.FALSE, null);
	public transient ValueModel<Boolean> meterDecayFast = ParamFactory.create(null, "ffe", Boolean.FALSE, null);

	@Label("meteringStyle") public static int meteringStyle = 1;
	@Label("meteringType") public static int meteringType = 0;

	@Label("rta") public RtaSettings rta = new RtaSettings();

	/**
	 * These indices are static, so every instance reads and writes the same ones.
	 */
	@Label("ffR") private static int ffRatioIndex = 0;
	@Label("peqPinchRatios") private static int peqPinchRatioIndex = 4;

	@Label("didRunSetupWizard") private boolean didRunSetupWizard;
	private final Setting resizeFlags = new Setting();
	private final FlagSet flags = new FlagSet();
	@Label("defaultChannelsPerLayer") private int defaultChannelsPerLayer = 8;

	@Label("channelStrip") private DefaultStripLayout channelStrip = new DefaultStripLayout();

	@Label("processingSize") private ProcessingSize processingSize = new ProcessingSize();

	@Label("onAsMute") private boolean onAsMute;
	@Label("muteForSends") private boolean muteForSends;

	@Label("fxOrient") private int fxOrient = 1;

	@Label("efLvl") private boolean efLvl = true;

	@Override
	public final ValueModel<Boolean> getFaderTouchState() {
		return meterDecayFast;
	}

	@Override
	public final ValueModel<Boolean> getFaderDoubleTap() {
		return meterDecayMode;
	}

	@Override
	public final GainSettings getReGainState() {
		return reGain;
	}

	@Override
	public final KnobSettings getKnobState() {
		return knobSettings;
	}

	@Override
	public final DefaultStripLayout getChannelStripState() {
		return channelStrip;
	}

	@Override
	public final OverlaySettings getOverlay() {
		return chSpill;
	}

	@Override
	public final RtaSettings getRtaState() {
		return rta;
	}

	@Override
	public final boolean isMeterbridgeShown() {
		return showMeterbridge;
	}

	@Override
	public final boolean isFdrMeterbridgeShown() {
		return showFdrMeterbridge;
	}

	@Override
	public final boolean isDynamicsTimelineShown() {
		return showDynamicsTimeline;
	}

	@Override
	public final boolean isFlashingSendsOnFader() {
		return flashingSendsOnFader;
	}

	@Override
	public final boolean isSofBg() {
		return sofBg;
	}

	@Override
	public final boolean isSofFaderSlot() {
		return sofFaderSlot;
	}

	@Override
	public final boolean isSofFaderKnob() {
		return sofFaderKnob;
	}

	@Override
	public final boolean isChColorFaderSlot() {
		return chColorFaderSlot;
	}

	@Override
	public final boolean isChColorFaderKnob() {
		return chColorFaderKnob;
	}

	@Override
	public final boolean isHlSelCh() {
		return hlSelCh;
	}

	@Override
	public final boolean isShowSoFMixList() {
		return showSoFMixList;
	}

	@Override
	public final boolean isEfLvl() {
		return efLvl;
	}

	@Override
	public final int getLockOrientation() {
		return lockOrientation;
	}

	@Override
	public final String getThemeNameState() {
		return themeName;
	}

	@Override
	public final int getUsbMidi() {
		return usbMidi;
	}

	@Override
	public final boolean isAutosaveDue() {
		// Example: with autosaveLayer true and layerSaved false this gives true; after
		// markLayerSavedState it gives false.
		return autosaveLayer && !(layerSaved);
	}

	@Override
	public final void markLayerSavedState() {
		layerSaved = true;
	}

	@Override
	public final boolean isTwoFdtAction() {
		return twoFdtAction;
	}

	@Override
	public final boolean isFxTapPopup() {
		return fxTapPopup;
	}

	@Override
	public final boolean isSoFMixMutedFor(ControllerSettings settings) {
		// A forced mute in the given controller settings wins over the user's soFmixMute; settings
		// must not be null.
		if (settings.forceMute) return true;
		return soFmixMute;
	}

	@Override
	public final boolean isOnAsMute() {
		return onAsMute;
	}

	/**
	 * The user's own settings are stored, so edited themes are saved with them.
	 */
	@Override
	public final boolean shouldSaveThemes() {
		return true;
	}

	@Override
	public final boolean isMuteForSends() {
		return muteForSends;
	}

	@Override
	public final boolean isShowPeqInfoDialog() {
		return showPeqInfoDialog;
	}

	@Override
	public final boolean didRunSetupWizard() {
		return didRunSetupWizard;
	}

	@Override
	public final void setDidRunSetupWizard(boolean value) {
		this.didRunSetupWizard = value;
	}

	@Override
	public final boolean isUseLayersForChannelSwitching() {
		return useLayersForChannelSwitching;
	}

	@Override
	public final boolean isUseLayersForMeterBridge() {
		return useLayersForMeterBridge;
	}

	@Override
	public final int getDefaultChannelsPerLayer() {
		return defaultChannelsPerLayer;
	}

	@Override
	public final void setDefaultChannelsPerLayer(int defaultChannelsPerLayer) {
		this.defaultChannelsPerLayer = defaultChannelsPerLayer;
	}

	@Override
	public final int getPanStyle() {
		return panStyle;
	}

	@Override
	public final ApplicationContext saveSettings() {
		// The base class does not map the value models, so their current booleans are added after
		// the labelled fields.
		ApplicationContext context = super.saveSettings();
		context.put("mE", meterDecayMode.getValue().booleanValue());
		context.put("ffE", meterDecayFast.getValue().booleanValue());
		return context;
	}

	@Override
	public final void loadSettings(ApplicationContext values, boolean isInit) throws ConfigException {
		// At start-up the loaded strip items are taken as they are.
		if (isInit) {
			applyLoadedSettings(values, true);
		} else {
			// A later load copies the current items first. After the load, the list is cleared and
			// refilled from that copy, so the strip items in the loaded values are discarded while
			// every other loaded value takes effect.
			ArrayList<StripItem> saved = new ArrayList<>(channelStrip.items);
			applyLoadedSettings(values, isInit);

			// Keep the current strip items
			channelStrip.items.clear();
			channelStrip.items.addAll(saved);
		}

	}

	private void applyLoadedSettings(ApplicationContext values, boolean isInit) throws ConfigException {
		super.loadSettings(values, isInit);
		// A missing mE or ffE key falls back to the model's current value, which leaves the model
		// unchanged.
		meterDecayMode.update(values.get("mE", meterDecayMode.getValue().booleanValue()), null);
		meterDecayFast.update(values.get("ffE", meterDecayFast.getValue().booleanValue()), null);
		// Recomputed on every load; a meterDecay of 30 gives 0.5 seconds, and 120 gives 2.
		meterDecaySeconds  = meterDecay / 60f;
	}

	@Override
	public final ProcessingSize getProcessingSize() {
		return processingSize;
	}

	@Override
	public final int getFxOrient() {
		return fxOrient;
	}

	@Override
	public Setting getResizeFlags() {
		return resizeFlags;
	}

	@Override
	public FlagSet getFlags() {
		return flags;
	}

	// Falls back to index 4 when the stored index is out of range
	public static float getPeqPinchRatio() {
		if(peqPinchRatioIndex >= 0 && peqPinchRatioIndex < KnobSettings.ratios.length) {
			return KnobSettings.ratios[peqPinchRatioIndex];
		} else {
			return KnobSettings.ratios[4];
		}
	}

	public static float getPeqPinchRatioDefault() {
		// Picks from ffRatios by the static ffR index. Index 0 gives 0.9; 8 and -1 are out of
		// range and give ffRatios[2], which is 0.7.
		if(ffRatioIndex >= 0 && ffRatioIndex < ffRatios.length) {
			return ffRatios[ffRatioIndex];
		} else {
			return ffRatios[2];
		}
	}

	@Override
	public final UpgradeChain buildUpgrades() {
		// Each numbered step reads older keys from the stored context and writes the keys that the
		// current fields use.
		UpgradeChain upgrades = new UpgradeChain();

		// Step 1 changes nothing.
		upgrades.add(new UpgradeStep(1)
				.withAction(context -> {}));

		upgrades.add(new UpgradeStep(2)
				.withAction(context -> {
					// Only a stored doubleTapFaderReset of true is carried over, as
					// doubleTapFaderAction 4; otherwise the context is left alone.
					if(!context.get("doubleTapFaderReset", false)) {
						return;
					}
					context.put("doubleTapFaderAction", 4);
				}));

		upgrades.add(new UpgradeStep(3)
				.withAction(context -> {
					// A missing peakHolddB reads as 3, which falls to the default case. So 3 or
					// any unlisted value gives 2000 ms, 1 gives 4000 and 4 gives 1000.
					int peakHold = context.get("peakHolddB", 3);
					int peakMs = 0;
					switch(
							peakHold
					) {
						case 0: peakMs = 0; break;
						case 1: peakMs = 4000; break;
						case 2: peakMs = 3000; break;
						case 4: peakMs = 1000; break;
						case 5: peakMs = 500; break;
						default: peakMs = 2000; break;
					}
					context.put("peakHoldMs", peakMs);
				}));

		upgrades.add(new UpgradeStep(4)
				.withAction(context -> {
					if(!context.get("popgroups", false)) {
						return;
					}
					// Sets the overlay field on this object directly instead of writing a key into
					// the context.
					chSpill.enabled = true;
				}));

		upgrades.add(new UpgradeStep(5)
				.withAction(c -> {
					// Missing older keys read as -1, false or 0, and those values are written into
					// the rebuilt strip as they are.
					int chBtnClick = c.get("chBtnC", -1);
					int chBtnLongClick = c.get("chBtnLC", -1);
					int chsSendsClick = c.get("chsSendsClick", -1);
					boolean chsSendsReadonly = c.get("chsSendsReadonly", false);
					boolean showGroupAssignments = c.get("showGroupAssignments", false);
					boolean showGRGateMeter = c.get("showGRGateMeter", false);
					boolean showGRDynMeter = c.get("showGRDynMeter", false);
					ApplicationContext faderMetering = c.obtainSection("faderMetering");
					int faderMeteringPos = faderMetering.get("pos", 0);;
					boolean faderMeteringThin = faderMetering.get("thin", false);

					ApplicationContext strip = c.optChild("channelStrip");

					// Starts from a fresh layout, whose constructor fills in the default items,
					// then lays the stored channelStrip over it.
					DefaultStripLayout channelStrip = new DefaultStripLayout();
					try {
						ConfigSerializer.deserialize(channelStrip, strip, false);
					} catch (ApiException ignored) {
						// If the stored strip cannot be read, the step returns before it touches
						// the context, so none of the older keys are moved.
						return;
					}

					channelStrip.fader.faderTouch = c.get("chFdrT", -1);
					channelStrip.fader.faderDoubleTap = c.get("doubleTapFaderAction", -1);

					ApplicationContext knobs = c.obtainSection("mixerSliderSettings");
					// knobRatios defaults to 4, the same fallback index that getPeqPinchRatio
					// uses.
					channelStrip.slider.ratioIndex = knobs.get("knobRatios", 4);
					channelStrip.slider.clickAction = knobs.get("knobClick", 0);
					channelStrip.slider.doubleClickAction = knobs.get("knobDoubleClick", 0);
					channelStrip.slider.longClickAction = knobs.get("knobLongClick", 0);

					channelStrip.chBtn.clickAction = chBtnClick;
					channelStrip.chBtn.longClickAction = chBtnLongClick;

					// Only items with the ids sends and fader receive the older per-item options;
					// every other item keeps its extras.
					for (StripItem item : channelStrip.items) {
						if ("sends".equals(item.id)) {
							item.extra.put("c", chsSendsClick);
							item.extra.put("ro", chsSendsReadonly);
							continue;
						}
						if ("fader".equals(item.id)) {
							item.extra.put("grp", showGroupAssignments);
							item.extra.put("grG", showGRGateMeter);
							item.extra.put("grD", showGRDynMeter);
							item.extra.put("mPos", faderMeteringPos);
							item.extra.put("mThin", faderMeteringThin);
						}
					}

					// The rebuilt strip replaces the stored channelStrip child.
					ApplicationContext newStrip = ConfigMapper.serialize(channelStrip, false);
					c.put("channelStrip", newStrip);
				}));

		upgrades.add(new UpgradeStep(6)
				.withAction(c -> c.put("fxOrient", 0)));

		upgrades.add(new UpgradeStep(7)
				.withAction((c) -> {
					// Replaces any stored rta child with one that holds only style, taken from
					// rtaStyle or 0.
					ApplicationContext rtaSettings = new ApplicationContext();
					rtaSettings.put("style", c.get("rtaStyle", 0));
					c.put("rta", rtaSettings);
				}));

		upgrades.add(new UpgradeStep(8)
				.withAction((c) -> {
					ApplicationContext strip = c.optChild("channelStrip");
					// Without a stored strip there is nothing to classify.
					if(strip == null) {
						return;
					}
					DefaultStripLayout channelStrip = new DefaultStripLayout();
					try {
						ConfigSerializer.deserialize(channelStrip, strip, false);
					} catch (ApiException ignored) {
						return;
					}

					List<StripItem> items = channelStrip.items;
					// autoLayout stays on only for exactly four items: chBtn, pan, mute and fader,
					// in that order. An eleven-item list, such as the one resetDefaults builds,
					// gets false.
					if(items.size() == 4
							&& "chBtn".equals(items.get(0).id)
							&& "pan".equals(items.get(1).id)
							&& "mute".equals(items.get(2).id)
							&& "fader".equals(items.get(3).id)) {
						strip.put("autoLayout", true);
					} else {
						strip.put("autoLayout", false);
					}
				}));

		return upgrades;
	}
}
