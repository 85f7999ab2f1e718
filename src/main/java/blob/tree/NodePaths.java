package blob.tree;

/**
 * Builds the paths by which nodes of the parameter tree are found: the names from the outermost
 * node in, joined by dots.
 */
public final class NodePaths
{
    private NodePaths()
    {
    }

    public static String of(String... names)
    {
        return String.join(".", names);
    }
}
