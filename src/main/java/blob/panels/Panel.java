package blob.panels;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * Base for the panels that show one mode of a channel; the subclass adds its widgets and gives
 * their layout.
 */
public class Panel extends Effect
{
    public Panel(ScreenManager context)
    {
        super(context);
    }
}
