/*
 * Supplies fixed address strings for mixer-wide commands and resources, built in PathText's slash
 * format from constant leading codes plus the caller's indices. Most ResourcePaths getters have no
 * address here and return null. The ones that take an ItemRef place its group and index in the
 * last parts. Static helpers return bare codes and sizes without needing an instance.
 */
package blob.text;

import blob.anim.ResourcePaths;
import blob.items.ItemRef;

public final class CommandText extends PathText implements ResourcePaths {
    @Override
    public final String getBasePath(final int m) {
        // m becomes the fourth part, so m = 2 gives "529/0/1/2"; getAltPath and getDisplayPath
        // differ only in the leading code and the third part.
        return quad(529, 0, 1, m);
    }

    @Override
    public final String getAltPath(final int m) {
        return quad(528, 0, 0, m);
    }

    @Override
    public final String getUpdatePath() {
        return triple(532, 0, 1);
    }

    @Override
    public final String getVersionPath() {
        return pair(533, 0);
    }

    @Override
    public final String getWorkPath() {
        return pair(534, 0);
    }

    @Override
    public final String getDefaultPath() {
        return pair(1055, 0);
    }

    @Override
    public final String getIndexedPath(final int n, final int m) {
        return triple(8204, n, m);
    }

    @Override
    public final String getDisplayPath(final int m) {
        return quad(524, 0, 0, m);
    }

    /**
     * Returned as a plain string, not built with the path helpers, so it contains no slashes.
     */
    public static String modelCode() {
        return "10770";
    }

    /**
     * The automix switch that makes the inputs follow their faders, next to the automix enable
     * at 10764.
     */
    public static String defaultCode() {
        return triple(10765, 0, 0);
    }

    @Override
    public final String getConfigPath() {
        // Getters like this one return null instead of a path.
        return null;
    }

    @Override
    public final String getDataPath() {
        return null;
    }

    @Override
    public final String getLogPath() {
        return null;
    }

    @Override
    public final String getTempDirPath() {
        return null;
    }

    @Override
    public final String getHomePath() {
        return null;
    }

    @Override
    public final String getPluginPath() {
        return null;
    }

    @Override
    public final String getIconPath() {
        return null;
    }

    @Override
    public final String getSkinPath() {
        return null;
    }

    @Override
    public final String getThemePath() {
        return null;
    }

    @Override
    public final String getFontPath() {
        return null;
    }

    @Override
    public final String getSoundPath() {
        return null;
    }

    @Override
    public final String getImagePath() {
        return null;
    }

    @Override
    public final String getLocalePath() {
        return null;
    }

    @Override
    public final String getMapPath() {
        return null;
    }

    @Override
    public final String getModelPath() {
        return null;
    }

    @Override
    public final String getExtraPath() {
        return null;
    }

    @Override
    public final String getTitlePath() {
        return null;
    }

    @Override
    public final String getSecondaryPath() {
        return null;
    }

    @Override
    public final String getItemPath(final int n) {
        return null;
    }

    @Override
    public final String getTexturePath() {
        return null;
    }

    public static String cmdHigh(final int code) {
        // The code goes in the second part, followed by 255 and 0, so code 7 gives "4366/7/255/0".
        // The four cmd helpers differ only in the leading number, and cmdLow and cmdTop use 4369
        // and 4368 in that order.
        return quad(4366, code, 255, 0);
    }

    public static String cmdMid(final int code) {
        return quad(4367, code, 255, 0);
    }

    public static String cmdLow(final int code) {
        return quad(4369, code, 255, 0);
    }

    public static String cmdTop(final int code) {
        return quad(4368, code, 255, 0);
    }

    @Override
    public final String getRootPath() {
        return null;
    }

    @Override
    public final String getUserPath() {
        return null;
    }

    @Override
    public final String getCachePath() {
        return null;
    }

    @Override
    public final String getTempPath() {
        return null;
    }

    @Override
    public final String getEntryPath(int i) {
        return null;
    }

    @Override
    public final String getSavePath() {
        return null;
    }

    @Override
    public final String getPathForIndex(ItemRef zp, int m) {
        return null;
    }

    @Override
    public final String getPathForItem(ItemRef zp, int m) {
        // The item's index, not m, is the last part: m = 3 with index 5 gives "1039/3/1/5".
        return quad(1039, m, 1, zp.index());
    }

    @Override
    public final String getPathForByte(ItemRef zp, byte b) {
        // The byte is widened to int with its sign, so 0xFF is written as -1; the item's group and
        // index follow it.
        return quad(1037, b, zp.group(), zp.index());
    }

    @Override
    public final String getAltPathForByte(ItemRef zp, byte b) {
        return quad(1036, b, zp.group(), zp.index());
    }

    /**
     * getSlotPath and getPathFor have the same shape, with m or 0 as the second part.
     */
    @Override
    public final String getSlotPath(ItemRef zp, int m) {
        return quad(1052, m, 1, zp.index());
    }

    @Override
    public final String getPathFor(ItemRef zp) {
        return quad(1054, 0, 1, zp.index());
    }

    @Override
    public final String getChannelName(int m) {
        return triple(1562, m, 0);
    }

    public static String codeFourSix() {
        return "4645";
    }

    public static String codeFourTwo() {
        return "4621";
    }

    public static String codeThreeSeven() {
        return "4372";
    }

    public static String codeFourThree() {
        return "4630";
    }

    public static int sizeLimit() {
        return 2317;
    }

    public static String codeNineSeven() {
        return "9742";
    }

    /**
     * The mute of DCA group n, after the channel codes of the 1548-1568 range (a guessed code).
     */
    public final String dcaMute(final int n) {
        return triple(1569, n, 0);
    }

    /**
     * The name of DCA group n, in the "#chName/bank/n" form that the channels' names take, as
     * bank 2 (a guessed bank).
     */
    public final String dcaName(final int n) {
        // Plain concatenation, so n appears exactly as given: n = 3 gives "#chName/2/3".
        return "#chName/2/" + n;
    }

    public static int chunkSize() {
        return 269;
    }

    public static int chunkSizeAlt() {
        return 270;
    }
}
