package blob.releases;

/**
 * One published release: its version name and code, and the track it was published on.
 */
public final class Release {
    public String version;
    public long versionCode;
    public Track track;

    public static final class Track {
        public String name;
    }
}
