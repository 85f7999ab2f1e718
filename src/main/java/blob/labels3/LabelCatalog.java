package blob.labels3;

/**
 * The routing command paths of the desk under the names its rack slots use.
 */
public final class LabelCatalog {
    private LabelCatalog() {
    }

    public static String dspRoot() {
        return Labels.clearPath();
    }

    public static String dspRouteRoot() {
        return Labels.directPath();
    }
}
