/*
 * Base table of resource paths and numeric codes, implementing ResourcePaths on top of PathText.
 * Each method returns a literal, null, or a leading code passed with its arguments to the
 * inherited pair, triple or quad builders. Null marks a path this table has no value for, so
 * callers must check before use; ExtendedStringCodes overrides each such method with a value. The
 * four driver paths are final and shared by every subclass, while the other members can be
 * replaced.
 */
package blob.anim;

import blob.text.PathText;
import blob.ll.CabColor;

public class StringCodes extends PathText implements ResourcePaths {
  @Override
  public final String driverFilterPath() {
    // Final, so ExtendedStringCodes and any other subclass return these driver codes unchanged.
    return "1056";
  }

  @Override
  public final String driverRolloverPath() {
    return "1058";
  }

  @Override
  public final String driverFlangePath() {
    return "1059";
  }

  @Override
  public final String driverSaturatePath() {
    return "1060";
  }

  @Override
  public String accuracyPath() {
    return pair(1051, 0);
  }

  @Override
  public String meterPath() {
    return triple(530, 0, 0);
  }

  @Override
  public String devicePath() {
    return triple(531, 0, 0);
  }

  @Override
  public String cabTintPath(CabColor color, int mode) {
    // The mode goes second, then the colour's group and code. The panel variants keep that order,
    // with the panel selector byte in the mode slot.
    return quad(1037, mode, color.group(), color.code());
  }

  @Override
  public String cabTiltPath(CabColor color, int mode) {
    return quad(1036, mode, color.group(), color.code());
  }

  @Override
  public String cabTintPanelPath(CabColor color, byte panelSelect) {
    return quad(1034, panelSelect, color.group(), color.code());
  }

  @Override
  public String cabTiltPanelPath(CabColor color, byte panelSelect) {
    return quad(1033, panelSelect, color.group(), color.code());
  }

  @Override
  public String cabStringPath(CabColor color, int instrument) {
    // Casting to byte keeps the low eight bits as a signed value, so instrument 130 becomes -126.
    return quad(1048, (byte) instrument, 1, color.code());
  }

  @Override
  public String cabMetalPath(CabColor color) {
    return quad(1050, 0, 1, color.code());
  }

  @Override
  public String softClipSettingPath() {
    // This table has no soft-clip setting path; neckSettingPath and hardClipSettingPath below
    // return null as well.
    return null;
  }

  @Override
  public String progressPath(int meter) {
    // The meter is the last argument, after two zeros.
    return quad(521, 0, 0, meter);
  }

  @Override
  public String loadPath(int meter) {
    return quad(525, 0, 0, meter);
  }

  @Override
  public String pulsePath(int meter) {
    return quad(526, 0, 0, meter);
  }

  @Override
  public String lithiumPath() {
    return pair(529, 0);
  }

  @Override
  public String effectsControlPath() {
    return triple(778, 0, 0);
  }

  @Override
  public String neckSettingPath() {
    return null;
  }

  @Override
  public String hardClipSettingPath(int cmd) {
    return null;
  }

  @Override
  public String shiftPitchPath(int channel, int pitch) {
    // Channel and pitch pass through unchanged.
    return triple(5897, channel, pitch);
  }

  @Override
  public String channelVolumePath() {
    return "5395";
  }

  @Override
  public String inductorPitchPath() {
    return "5387";
  }

  @Override
  public String reductorLagPath() {
    return "5396";
  }

  @Override
  public String beatTempoPath() {
    return "5388";
  }

  @Override
  public String fxEffectPath() {
    return "5390";
  }

  @Override
  public String tunerPath() {
    return "5391";
  }

  @Override
  public String shuffleEffectPath() {
    return "5392";
  }

  @Override
  public String pedalAnimationPath() {
    return "5393";
  }

  @Override
  public String adjacentPlaceMicPath() {
    return "5389";
  }

  @Override
  public String inductorFrequencyPath() {
    return "5131";
  }

  @Override
  public String knobVolumesPath() {
    return "5397";
  }

  @Override
  public String bellEffectPath() {
    return "5398";
  }

  @Override
  public String tabletMenuPath() {
    return triple(1807, 106, 0);
  }

  public String eqCurvePath(int instrument) {
    return pair(8201, instrument);
  }

  public String inductorEqPath(int instrument) {
    return triple(8202, instrument, 0);
  }

  @Override
  public String soloPath(int instrument) {
    return pair(1815, instrument);
  }

  public String clipChangePath(int instrument, int state) {
    return triple(3081, instrument, state);
  }

  public String overlapChangePath(int instrument, int state) {
    return triple(3082, instrument, state);
  }

  public String neckTogglePath(int instrument, int state) {
    return triple(3083, instrument, state);
  }

  /**
   * Plain numbers rather than paths; 2825 and 2826 are followed by reducterParamPath's code 2827.
   */
  public int fxWaveCode() {
    return 2825;
  }

  public int softClipCode() {
    return 2826;
  }

  public String meterWave(int type) {
    return triple(777, type, 0);
  }

  @Override
  public String lightSwitchPath() {
    // Codes 5400 to 5411 form one run shared by the light, monitor, PAFL and cue members.
    // lightResetPath takes 5407 as a bare literal, while its neighbours use triple with two zeros.
    return triple(5400, 0, 0);
  }

  @Override
  public String lightOffPath() {
    return triple(5401, 0, 0);
  }

  @Override
  public String monitorSettingPath() {
    return triple(5402, 0, 0);
  }

  @Override
  public String lightSwitchOffPath() {
    return triple(5403, 0, 0);
  }

  @Override
  public String reducterParamPath(int cmd) {
    return pair(2827, cmd);
  }

  public String getSpectrumPath() {
    return "265";
  }

  public String getMagnitudePath() {
    return "266";
  }

  public String getAnglePath() {
    return "267";
  }

  public String stereoMeterMuterPath() {
    return pair(13065, 0);
  }

  public String stereoMeterLimiterPath() {
    return pair(13071, 0);
  }

  public String stereoMeterLitePath() {
    // Null because this table has no lite meter path; the weather, animation, cabinet curve and
    // reductor paths below are null too.
    return null;
  }

  public String stereoMeterMuterOffPath() {
    return triple(13066, 0, 0);
  }

  public String stereoMeterMuterFlashOffPath() {
    // Uses the same code as stereoMeterMuterPath and differs only by 1 instead of 0 as the second
    // argument.
    return pair(13065, 1);
  }

  public String stereoMeterReducterPath() {
    return "2316";
  }

  public String weatherPath() {
    return null;
  }

  public String closeAnimationPath(int instrument) {
    return null;
  }

  public String softClipChangePath(int instrument) {
    return null;
  }

  public String overlapAnimationPath(int instrument) {
    return null;
  }

  public String overModePath(int instrument) {
    return null;
  }

  public String openAnimationPath(int instrument, boolean loop) {
    return null;
  }

  public String cabinetCurvePath(int soft) {
    return null;
  }

  public String reductorForkPath(int value) {
    return null;
  }

  public String reductorDelayPath(int value) {
    return null;
  }

  public String padLevelPath() {
    // The bare 5644 sits inside the run 5641 to 5646 that the triple-built hrm, pitch-shift and
    // track paths use.
    return "5644";
  }

  public String hrmBankPath(int cmd) {
    return triple(5641, cmd, 0);
  }

  public String hrmBinActionPath(int cmd) {
    return triple(5642, cmd, 0);
  }

  public String pitchShiftFxPath(int cmd) {
    return triple(5643, cmd, 0);
  }

  public String trackCopyPath(int cmd) {
    return triple(5645, cmd, 0);
  }

  public String trackPastePath(int cmd) {
    return triple(5646, cmd, 0);
  }

  public String menuWaitPath() {
    return "5649";
  }

  public String lightResetPath() {
    return "5407";
  }

  /**
   * The level that all the FX rack's slots share, as the rack's "Global" control.
   */
  public String getGlobalPath() {
    return pair(5636, 5641);
  }

  public String paflSourceKey() {
    // ExtendedStringCodes does not override the PAFL and cue keys, so both tables return these
    // values.
    return triple(5404, 0, 0);
  }

  public String paflModeKey() {
    return triple(5405, 0, 0);
  }

  public String paflEnableKey() {
    return triple(5406, 0, 0);
  }

  public String paflDelayKey() {
    return triple(5408, 0, 0);
  }

  public String cueGainCouplingKey() {
    // The cue keys continue the same run up to 5411.
    return triple(5409, 0, 0);
  }

  public String cueChannelModeKey() {
    return triple(5410, 0, 0);
  }

  public String cueBusModeKey() {
    return triple(5411, 0, 0);
  }
}
