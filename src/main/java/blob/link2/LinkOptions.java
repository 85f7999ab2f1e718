/*
 * Link settings that TrackLinker writes and LinkRegistry reads when building groups.
 */
package blob.link2;

public final class LinkOptions {
    int linkMode = 0;
    boolean linkInverse;
    boolean linkSplit;
    boolean linkEnabled;

    boolean allowRelink;
    boolean linking;
    public boolean autoLink;

    LinkOptions() {}
}
