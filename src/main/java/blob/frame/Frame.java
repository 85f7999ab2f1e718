package blob.frame;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * An empty widget, standing where content is not there yet.
 */
public class Frame extends Effect {
    public Frame(ScreenManager context) {
        super(context);
    }
}
