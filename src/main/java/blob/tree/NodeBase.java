package blob.tree;

import blob.model2.ValueModel;

/**
 * One entry of a settings section: a title, an optional description, and the value it edits.
 */
public class NodeBase<T>
{
    public final String title;
    public String description;
    public ValueModel<T> binding;

    public NodeBase(String title, ValueModel<T> binding)
    {
        this.title = title;
        this.binding = binding;
    }

    public NodeBase(String title, String description)
    {
        this.title = title;
        this.description = description;
    }

    public NodeBase<T> describe(String description)
    {
        this.description = description;
        return this;
    }

    public NodeBase<T> bind(ValueModel<T> binding)
    {
        this.binding = binding;
        return this;
    }
}
