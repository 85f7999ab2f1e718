package blob.mixer15;

/**
 * The parameter paths of a graphic EQ slot, which is not a track: each lies under the slot's
 * prefix, which names the slot by its one-based position.
 */
public final class StripPaths {

    private StripPaths() {
    }

    public static String prefix(int channelIndex) {
        return "/geq/" + (channelIndex + 1);
    }
}
