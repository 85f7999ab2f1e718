package blob.tree;

import blob.catalog.ItemGroup;

/**
 * A titled section of a settings page: a header over the nodes added to it.
 */
public class NodeSection<T> extends ItemGroup<T>
{
    public NodeSection(String title)
    {
        super(title);
    }

    public void add(T node)
    {
        items.add(node);
    }
}
