package blob.node;

import blob.button.Button;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.frame.Frame;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A panel of controls laid out in a chain, side by side in equal shares.
 */
public class ChainLayoutPanel extends Effect
{
    /**
     * The widget laid over the controls of a section that has a layout of its own; an empty one
     * unless the section puts another there.
     */
    public Widget chainView;

    public ChainLayoutPanel(final ScreenManager context)
    {
        super(context);
        chainView = new Frame(context);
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
