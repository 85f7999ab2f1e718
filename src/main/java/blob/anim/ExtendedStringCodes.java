/*
 * Supplies the resource path strings and numeric codes for one variant of the path table. It
 * overrides every non-final member of StringCodes except getGlobalPath and the PAFL and cue keys,
 * which it inherits unchanged. Each method is a fixed lookup: it returns a literal, or passes a
 * leading code and its arguments to the inherited pair, triple or quad builders. Many codes are
 * the StringCodes code plus three, for example shiftPitchPath 5900 against 5897. The meter, stereo
 * meter, load, progress and pulse paths use different codes and argument layouts. Every path that
 * StringCodes leaves null gets a non-null value here.
 */
package blob.anim;

import blob.buffer.Context;
import blob.ll.CabColor;

public final class ExtendedStringCodes extends StringCodes {
  @Override
  public final String stereoMeterMuterPath() {
    return pair(13324, 0);
  }

  @Override
  public final String stereoMeterMuterOffPath() {
    return triple(13325, 0, 0);
  }

  @Override
  public final String stereoMeterLimiterPath() {
    return pair(13329, 0);
  }

  @Override
  public final String stereoMeterLitePath() {
    // StringCodes returns null for this path, so only this class gives callers a lite meter path;
    // its last argument is fixed at 255 rather than 0.
    return triple(13330, 0, 255);
  }

  @Override
  public final String accuracyPath() {
    return pair(1054, 0);
  }

  @Override
  public final String cabTintPath(CabColor color, int mode) {
    // Tint and tilt put the mode second, then the colour's group and code. The panel variants
    // below keep that layout with the panel selector byte in the mode slot, and a negative byte
    // reaches quad sign-extended, so 0x80 arrives as -128.
    return quad(1040, mode, color.group(), color.code());
  }

  @Override
  public final String cabTiltPath(CabColor color, int mode) {
    return quad(1039, mode, color.group(), color.code());
  }

  @Override
  public final String cabTintPanelPath(CabColor color, byte panelSelect) {
    return quad(1037, panelSelect, color.group(), color.code());
  }

  @Override
  public final String cabTiltPanelPath(CabColor color, byte panelSelect) {
    return quad(1036, panelSelect, color.group(), color.code());
  }

  @Override
  public final String cabStringPath(CabColor color, int instrument) {
    // The byte cast keeps only the low eight bits as a signed value, so instrument 200 becomes -56
    // and 256 becomes 0. The third argument is always 1, and unlike the tint paths the colour
    // group is not used.
    return quad(1051, (byte) instrument, 1, color.code());
  }

  @Override
  public final String cabMetalPath(CabColor color) {
    return quad(1053, 0, 1, color.code());
  }

  @Override
  public final String effectsControlPath() {
    return triple(781, 0, 0);
  }

  @Override
  public final String loadPath(int meter) {
    // Load, progress and pulse put the meter second and 32 third, whereas StringCodes puts the
    // meter last after two zeros.
    return quad(531, meter, 32, 0);
  }

  @Override
  public final String progressPath(int meter) {
    return quad(524, meter, 32, 0);
  }

  @Override
  public final String pulsePath(int meter) {
    return quad(535, meter, 32, 0);
  }

  @Override
  public final String lithiumPath() {
    // Lithium, meter and device are bare literals here, while StringCodes builds them with pair or
    // triple.
    return "538";
  }

  @Override
  public final String meterPath() {
    return "539";
  }

  @Override
  public final String devicePath() {
    return "540";
  }

  @Override
  public final String meterWave(int type) {
    return triple(780, type, 0);
  }

  @Override
  public final String softClipSettingPath() {
    return "550";
  }

  @Override
  public final String neckSettingPath() {
    return "554";
  }

  @Override
  public final String hardClipSettingPath(int cmd) {
    // Built by hand from the two low bytes of cmd, low byte first, and higher bits are dropped.
    // For example, cmd 0x0203 gives "554/3/2/0", and 0x10203 gives the same string. The leading
    // segment is the same code that neckSettingPath returns.
    return "554/" + (cmd & 0xFF) + "/" + ((cmd >> 8) & 0xFF) + "/0";
  }

  @Override
  public final String stereoMeterMuterFlashOffPath() {
    // This reuses the literal that StringCodes returns for stereoMeterReducterPath, while this
    // class moves the reducter path to 2319.
    return "2316";
  }

  @Override
  public final String weatherPath() {
    return "6669";
  }

  @Override
  public final String closeAnimationPath(int instrument) {
    // Code 6414 is shared with openAnimationPath and reductorForkPath, which fix the second
    // argument at 5 and 6. The close, soft-clip change, over-mode and overlap paths instead put
    // the instrument second and 255 third.
    return quad(6414, instrument, 255, 0);
  }

  @Override
  public final String softClipChangePath(int instrument) {
    return quad(6415, instrument, 255, 0);
  }

  @Override
  public final String overModePath(int instrument) {
    return quad(6416, instrument, 255, 0);
  }

  @Override
  public final String overlapAnimationPath(int instrument) {
    return quad(6417, instrument, 255, 0);
  }

  @Override
  public final String openAnimationPath(int instrument, boolean loop) {
    // With loop set, the last argument is 256, which does not fit in one byte; without loop it is
    // 0.
    return quad(6414, 5, instrument, loop ? 256 : 0);
  }

  @Override
  public final String cabinetCurvePath(int soft) {
    // Shares 6416 with overModePath and reductorDelayPath and is told apart by the fixed 5 in the
    // second slot.
    return quad(6416, 5, soft, 0);
  }

  @Override
  public final String reductorForkPath(int value) {
    // The value is written into a four-byte Context and read back as bytes, and masking with 0xFF
    // turns each signed byte into 0..255. The fourth byte is never used. For bytes 0x10, 0x20,
    // 0x30 the call becomes quad(6414, 6, 16, 12320), since 0x20 | 0x30 << 8 is 0x3020.
    Context buffer = new Context(4);
    buffer.writeInt(value);
    byte[] buf = buffer.getData();
    // first three encoded bytes: one as the third argument, two packed into the fourth
    return quad(6414, 6, buf[0] & 0xFF, buf[1] & 0xFF | (buf[2] & 0xFF) << 8);
  }

  @Override
  public final String reductorDelayPath(int value) {
    Context buffer = new Context(4);
    buffer.writeInt(value);
    byte[] buf = buffer.getData();
    // Same byte split as reductorForkPath, under code 6416 instead of 6414.
    return quad(6416, 6, buf[0] & 0xFF, buf[1] & 0xFF | (buf[2] & 0xFF) << 8);
  }

  @Override
  public final String shiftPitchPath(int channel, int pitch) {
    // Channel and pitch pass through unchanged, with no range check.
    return triple(5900, channel, pitch);
  }

  @Override
  public final String lightResetPath() {
    return "5410";
  }

  @Override
  public final String channelVolumePath() {
    return "5398";
  }

  @Override
  public final String inductorPitchPath() {
    return "5390";
  }

  @Override
  public final String reductorLagPath() {
    return "5399";
  }

  @Override
  public final String beatTempoPath() {
    return "5391";
  }

  @Override
  public final String fxEffectPath() {
    return "5393";
  }

  @Override
  public final String tunerPath() {
    return "5394";
  }

  @Override
  public final String shuffleEffectPath() {
    return "5395";
  }

  @Override
  public final String pedalAnimationPath() {
    return "5396";
  }

  @Override
  public final String adjacentPlaceMicPath() {
    return "5392";
  }

  @Override
  public final String inductorFrequencyPath() {
    return "5134";
  }

  @Override
  public final String knobVolumesPath() {
    return "5400";
  }

  @Override
  public final String bellEffectPath() {
    return "5401";
  }

  @Override
  public final String tabletMenuPath() {
    return triple(1810, 106, 0);
  }

  @Override
  public final String eqCurvePath(int instrument) {
    return pair(8204, instrument);
  }

  @Override
  public final String inductorEqPath(int instrument) {
    return triple(8205, instrument, 0);
  }

  @Override
  public final String soloPath(int instrument) {
    return pair(1818, instrument);
  }

  @Override
  public final String clipChangePath(int instrument, int state) {
    return triple(3084, instrument, state);
  }

  @Override
  public final String overlapChangePath(int instrument, int state) {
    return triple(3085, instrument, state);
  }

  @Override
  public final String neckTogglePath(int instrument, int state) {
    return triple(3086, instrument, state);
  }

  @Override
  public final int fxWaveCode() {
    // These return bare numbers rather than paths. fxWaveCode and softClipCode are consecutive,
    // and reducterParamPath uses the next code, 2830.
    return 2828;
  }

  @Override
  public final int softClipCode() {
    return 2829;
  }

  @Override
  public final String lightSwitchPath() {
    return triple(5403, 0, 0);
  }

  @Override
  public final String lightOffPath() {
    return triple(5404, 0, 0);
  }

  @Override
  public final String monitorSettingPath() {
    return triple(5405, 0, 0);
  }

  @Override
  public final String lightSwitchOffPath() {
    return triple(5406, 0, 0);
  }

  @Override
  public final String reducterParamPath(int cmd) {
    return pair(2830, cmd);
  }

  @Override
  public final String getSpectrumPath() {
    return "268";
  }

  @Override
  public final String getMagnitudePath() {
    return "269";
  }

  @Override
  public final String getAnglePath() {
    return "270";
  }

  @Override
  public final String stereoMeterReducterPath() {
    return "2319";
  }

  @Override
  public final String padLevelPath() {
    return "5647";
  }

  @Override
  public final String hrmBankPath(int cmd) {
    return triple(5644, cmd, 0);
  }

  @Override
  public final String hrmBinActionPath(int cmd) {
    return triple(5645, cmd, 0);
  }

  @Override
  public final String pitchShiftFxPath(int cmd) {
    return triple(5646, cmd, 0);
  }

  @Override
  public final String trackCopyPath(int cmd) {
    return triple(5648, cmd, 0);
  }

  @Override
  public final String trackPastePath(int cmd) {
    return triple(5649, cmd, 0);
  }

  @Override
  public final String menuWaitPath() {
    return "5652";
  }
}
