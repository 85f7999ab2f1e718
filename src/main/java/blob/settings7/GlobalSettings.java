/*
 * Holds the application-wide settings stored in globalSettings.dson, and carries the user's mixer
 * settings nested in the same file. The base settings class maps the labelled fields.
 * userAppSettings is written and read by hand under its own key, so saving and loading must go
 * through saveSettings and loadSettings here. The single upgrade step turns an older boolean
 * scroll flag into the integer scrollMode.
 */
package blob.settings7;

import blob.serial.Label;
import blob.config.ApplicationContext;
import blob.errors.ConfigException;
import blob.mixer.MixerModel;
import blob.prefs.FileSettings;
import blob.prefs.SettingsException;
import blob.upgrade.UpgradeChain;
import blob.upgrade.UpgradeStep;

import java.util.HashMap;
import java.util.Map;

public class GlobalSettings extends FileSettings {

	@Label("apiOscPort") public int apiOscPort = 3000;
	@Label("apiOscEnable") public boolean apiOscEnable = false;
	@Label("apiRestEnable") public boolean apiRestEnable = false;
	@Label("apiRestPort") public int apiRestPort = 8080;

	@Label("nic") public String nic;

	@Label("updateBranch") public int updateBranch;

	@Label("uiScale") public float uiScale = 1;

	@Label("scrollMode")
	public int scrollMode = 0;

	@Label("mixerHistory") public MixerConfig mixerHistory = new MixerConfig();

	@Label("peq") public PeqSettings peq = new PeqSettings();

	@Label("powerSavingMode") public int powerSavingMode = 1;

	@Label("launchCounter") public int launchCounter = 0;

	@Label("busProcessing") public boolean busProcessing = false;
	@Label("busFader") public boolean busFader = true;

	@Label("skipConsoleSync") public boolean skipConsoleSync = false;

	@Label("rmDev") public boolean rmDev = false;

	@Label("autoRecon") public boolean autoRecon = true;

	@Label("autostartConsoleId") public int autostartConsoleId = -1;

	@Label("autostartIp") public String autostartIp;

	/**
	 * Not labelled, so the base mapping skips it; saveSettings and loadSettings handle it
	 * explicitly.
	 */
	public transient MixerSettings userAppSettings = new UserSettings();
	/**
	 * The model of the console connected now; null while none is.
	 */
	public transient MixerModel model;
	public static boolean legacyFlag = false;
	/**
	 * Set once this run has started its autostart console, so it starts only once.
	 */
	public static boolean autostartDone = false;

	@Label("allowDifferentSubnet") public boolean allowDifferentSubnet;

	@Label("font") public String font;

	@Label("feat")
	public Map<String, String> feat = new HashMap<>();

	public GlobalSettings() {
		super();
	}

	/**
	 * Builds a fresh context that holds only the nic entry, which is null until one is set.
	 */
	public final ApplicationContext getNicConfig() {
		ApplicationContext values = new ApplicationContext();
		values.put("nic", nic);
		return values;
	}

	@Override
	public final String getFileName() {
		return "globalSettings.dson";
	}

	@Override
	public final UpgradeChain buildUpgrades() {
		UpgradeChain upgrades = new UpgradeChain();
		// Step 1: an invertScroll of true gives scrollMode 1; false or a missing key gives 0.
		upgrades.add(new UpgradeStep(1)
				.withAction((c) -> {
					boolean invertScroll = c.get("invertScroll", false);
					c.put("scrollMode", invertScroll ? 1 : 0);
				}));
		return upgrades;
	}

	@Override
	public final ApplicationContext saveSettings() {
		// Takes the base result first, then adds the nested user settings under userAppSettings.
		ApplicationContext c = super.saveSettings();
		c.put("userAppSettings", userAppSettings.saveSettings());
		return c;
	}

	@Override
	public final void loadSettings(ApplicationContext values, boolean isInit) throws ConfigException {
		super.loadSettings(values, isInit);
		// A missing child leaves userAppSettings at its current values. A SettingsException from
		// it is dropped, so the global values already loaded by the base call stay in effect.
		ApplicationContext appSettings = values.optChild("userAppSettings");
		if(appSettings != null) {
			try {
				userAppSettings.loadSettings(appSettings, isInit);
			} catch (SettingsException e) {
				// ignore
			}
		}
	}
}
