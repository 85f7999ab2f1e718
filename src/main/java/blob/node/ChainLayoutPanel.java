package blob.node;

import blob.button.Button;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A panel of controls laid out in a chain, side by side in equal shares.
 */
public class ChainLayoutPanel extends Effect
{
    public ChainLayoutPanel(final ScreenManager context)
    {
        super(context);
    }

    /**
     * Lets the buttons of the panel go of the models they are bound to.
     */
    public void release()
    {
        for (final Widget child : children)
        {
            if (child instanceof Button)
            {
                ((Button) child).detach();
            }
        }
    }

    @Override
    public void onBoundsChanged()
    {
        final int count = children.size();
        if (count == 0)
        {
            return;
        }
        final float gap = Dimens.spacing;
        final float width = (boundsWidth - gap * (count - 1)) / count;
        for (int i = 0; i < count; i++)
        {
            children.get(i).layout(boundsX + i * (width + gap), boundsY, width, boundsHeight);
        }
    }
}
