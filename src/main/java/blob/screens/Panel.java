package blob.screens;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * The content panel of a screen: a widget group that lays out its own children.
 */
public abstract class Panel extends Effect {
    public Panel(ScreenManager context) {
        super(context);
    }
}
