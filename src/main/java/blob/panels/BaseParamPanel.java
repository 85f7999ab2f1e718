package blob.panels;

import blob.params.ParamPanel;

/**
 * Base of the parameter panels that a device makes for itself.
 */
public abstract class BaseParamPanel extends ParamPanel
{
    protected final Object owner;

    public BaseParamPanel(Object owner)
    {
        this.owner = owner;
    }
}
