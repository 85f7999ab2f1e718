package blob.tree;

import blob.catalog.ItemGroup;

/**
 * A group of a menu: a header over the entries added to it.
 */
public class MenuGroup<T> extends ItemGroup<T>
{
    public MenuGroup(String name)
    {
        super(name);
    }

    public void add(T entry)
    {
        items.add(entry);
    }
}
