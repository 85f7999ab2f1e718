package blob.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree of values; each child node holds a value of its own.
 */
public class TreeNode<T>
{
    public final T value;
    public final List<TreeNode<T>> children = new ArrayList<>();

    public TreeNode(T value)
    {
        this.value = value;
    }

    /**
     * Adds a leaf holding the value and returns it.
     */
    public TreeNode<T> addChild(T value)
    {
        TreeNode<T> child = new TreeNode<>(value);
        children.add(child);
        return child;
    }
}
