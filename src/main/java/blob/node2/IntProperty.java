package blob.node2;

import blob.model2.ValueModel;

/**
 * Binds to an integer property
 */
public final class IntProperty extends Range.RangeEntry<ValueModel<Integer>>
{
    public IntProperty(ValueModel<Integer> binding, String label)
    {
        super(binding, label);
    }

    public IntProperty(ValueModel<Integer> binding, ValueModel<Integer> binding2, String label)
    {
        super(binding, binding2, label);
    }

    /**
     * The group of the range: its end.
     */
    public ValueModel<Integer> getStyle()
    {
        return end;
    }

    /**
     * The index in the group: the range's start.
     */
    public ValueModel<Integer> getLabel()
    {
        return start;
    }

    /**
     * A range with no end gives a selector bound to the start value only.
     */
    public static RangeSelector toIntBinding(Range range)
    {
        if(range.end() == null)
            return new RangeSelector(range.start(), range.label());
        else
            return new RangeSelector(range.start(), range.end(), range.label());
    }
}
