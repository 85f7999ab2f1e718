package blob.anim;

import blob.items.ItemRef;
import blob.ll.CabColor;

/**
 * The command and resource paths of a console; each console gives the paths it has, and a path
 * that a console lacks is null.
 */
public interface ResourcePaths {
  default String getBasePath(int index) {
    return null;
  }

  default String getAltPath(int index) {
    return null;
  }

  default String getUpdatePath() {
    return null;
  }

  default String getVersionPath() {
    return null;
  }

  default String getWorkPath() {
    return null;
  }

  default String getDefaultPath() {
    return null;
  }

  default String getIndexedPath(int group, int index) {
    return null;
  }

  default String getDisplayPath(int index) {
    return null;
  }

  default String getConfigPath() {
    return null;
  }

  default String getDataPath() {
    return null;
  }

  default String getLogPath() {
    return null;
  }

  default String getTempDirPath() {
    return null;
  }

  default String getHomePath() {
    return null;
  }

  default String getPluginPath() {
    return null;
  }

  default String getIconPath() {
    return null;
  }

  default String getSkinPath() {
    return null;
  }

  default String getThemePath() {
    return null;
  }

  default String getFontPath() {
    return null;
  }

  default String getSoundPath() {
    return null;
  }

  default String getImagePath() {
    return null;
  }

  default String getLocalePath() {
    return null;
  }

  default String getMapPath() {
    return null;
  }

  default String getModelPath() {
    return null;
  }

  default String getExtraPath() {
    return null;
  }

  default String getTitlePath() {
    return null;
  }

  default String getSecondaryPath() {
    return null;
  }

  default String getItemPath(int index) {
    return null;
  }

  default String getTexturePath() {
    return null;
  }

  default String getRootPath() {
    return null;
  }

  default String getPatchPath() {
    return null;
  }

  default String getUserPath() {
    return null;
  }

  default String getCachePath() {
    return null;
  }

  default String getTempPath() {
    return null;
  }

  default String getEntryPath(int index) {
    return null;
  }

  default String getSavePath() {
    return null;
  }

  default String getPathForIndex(ItemRef item, int index) {
    return null;
  }

  default String getPathForItem(ItemRef item, int index) {
    return null;
  }

  default String getPathForByte(ItemRef item, byte value) {
    return null;
  }

  default String getAltPathForByte(ItemRef item, byte value) {
    return null;
  }

  default String getSlotPath(ItemRef item, int index) {
    return null;
  }

  default String getPathFor(ItemRef item) {
    return null;
  }

  default String getChannelName(int index) {
    return null;
  }

  default String driverFilterPath() {
    return null;
  }

  default String driverRolloverPath() {
    return null;
  }

  default String driverFlangePath() {
    return null;
  }

  default String driverSaturatePath() {
    return null;
  }

  default String accuracyPath() {
    return null;
  }

  default String meterPath() {
    return null;
  }

  default String devicePath() {
    return null;
  }

  default String cabTintPath(CabColor color, int mode) {
    return null;
  }

  default String cabTiltPath(CabColor color, int mode) {
    return null;
  }

  default String cabTintPanelPath(CabColor color, byte panelSelect) {
    return null;
  }

  default String cabTiltPanelPath(CabColor color, byte panelSelect) {
    return null;
  }

  default String cabStringPath(CabColor color, int instrument) {
    return null;
  }

  default String cabMetalPath(CabColor color) {
    return null;
  }

  default String softClipSettingPath() {
    return null;
  }

  default String progressPath(int meter) {
    return null;
  }

  default String loadPath(int meter) {
    return null;
  }

  default String pulsePath(int meter) {
    return null;
  }

  default String lithiumPath() {
    return null;
  }

  default String effectsControlPath() {
    return null;
  }

  default String neckSettingPath() {
    return null;
  }

  default String hardClipSettingPath(int cmd) {
    return null;
  }

  default String shiftPitchPath(int channel, int pitch) {
    return null;
  }

  default String channelVolumePath() {
    return null;
  }

  default String inductorPitchPath() {
    return null;
  }

  default String reductorLagPath() {
    return null;
  }

  default String beatTempoPath() {
    return null;
  }

  default String fxEffectPath() {
    return null;
  }

  default String tunerPath() {
    return null;
  }

  default String shuffleEffectPath() {
    return null;
  }

  default String pedalAnimationPath() {
    return null;
  }

  default String adjacentPlaceMicPath() {
    return null;
  }

  default String inductorFrequencyPath() {
    return null;
  }

  default String knobVolumesPath() {
    return null;
  }

  default String bellEffectPath() {
    return null;
  }

  default String tabletMenuPath() {
    return null;
  }

  default String soloPath(int instrument) {
    return null;
  }

  default String lightSwitchPath() {
    return null;
  }

  default String lightOffPath() {
    return null;
  }

  default String monitorSettingPath() {
    return null;
  }

  default String lightSwitchOffPath() {
    return null;
  }

  default String reducterParamPath(int cmd) {
    return null;
  }
}
