/*
 * Gives an abstract ValueModel whose members do nothing: getters return null or a new empty array,
 * and setters, notifications and listener registration are ignored.
 */
package blob.noop;

import blob.descriptor.Descriptor;
import blob.style.ColorValue;
import blob.validate.Validator;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public abstract class NullCallbacks implements ValueModel<Object>
{
    @Override
    public final Descriptor getDescriptor()
    {
        return null;
    }

    @Override
    public final void setDescriptor(final Descriptor desc)
    {
    }

    /**
     * The update method is the only non-final member, so subclasses can override it while every
     * other call stays a no-op.
     */
    @Override
    public void update(final Object x, final Object y)
    {
    }

    @Override
    public final void notifyUpdate(final Object graphics, final Object graph)
    {
    }

    @Override
    public final void updateWith(final Object id, final Object office, final ValueModel<Object> sender)
    {
    }

    @Override
    public final void accept(final Object bean)
    {
    }

    @Override
    public final Object getValue()
    {
        return null;
    }

    @Override
    public final ColorValue getStyle()
    {
        return null;
    }

    @Override
    public final Validator[] getChildren()
    {
        // A fresh zero-length array is returned on each call, so callers can iterate without a
        // null check; getBytes does the same.
        return new Validator[0];
    }

    @Override
    public final void addListener(final ChangeListener<Object> b)
    {
    }

    @Override
    public final void removeListener(final ChangeListener<Object> listener)
    {
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    public final void setContext(final Object t)
    {
    }

    @Override
    public final byte[] getBytes()
    {
        return new byte[0];
    }
}
