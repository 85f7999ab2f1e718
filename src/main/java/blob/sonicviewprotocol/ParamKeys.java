package blob.sonicviewprotocol;

/**
 * The paths of a Sonicview console's effect values: an effect rack slot, counted from 1, and the
 * values of each effect type within it, e.g. "sonicview/effects/fx_1/reverb/type".
 */
public final class ParamKeys {

    public static String channelPath(int index) {
        return "sonicview/effects/fx_" + (index + 1);
    }

    public static String paramPath(int index, String effect, String param) {
        return channelPath(index) + "/" + effect + "/" + param;
    }
}
