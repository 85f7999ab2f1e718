package blob.client2;

/**
 * A property's place in the schema tree: its path name, the child index at each level, and the
 * id and size sent for each level in a request.
 */
public final class PathSelector {

    public final String path;
    public final int[] indices;
    public final int[] ids;
    public final int[] sizes;

    public PathSelector(String path, int[] indices, int[] ids, int[] sizes) {
        this.path = path;
        this.indices = indices;
        this.ids = ids;
        this.sizes = sizes;
    }
}
