package blob.labels3;

/**
 * The paths of the desk's routing commands: a route from a source to a destination, the clearing
 * of a destination's route, and a direct route of a source.
 */
public final class Labels {
    private Labels() {
    }

    public static String routePath() {
        return "route";
    }

    public static String clearPath() {
        return "route/clear";
    }

    public static String directPath() {
        return "route/direct";
    }
}
