package blob.channels3;

import blob.control.ForwardingProperty;
import blob.properties.Property;
import blob.style.ColorValue;

/**
 * A property that passes every call to another one but is shown on a scale of its own, such as a
 * threshold shown under another name.
 */
public final class Formatted<T> extends ForwardingProperty<T> implements Property<T>
{
    private final ColorValue style;

    public Formatted(final Property<T> delegate, final ColorValue style)
    {
        super(delegate);
        this.style = style;
    }

    @Override
    public final ColorValue getStyle()
    {
        return this.style;
    }
}
