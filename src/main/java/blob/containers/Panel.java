package blob.containers;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * A plain container: its children drawn in order and placed by the subclass when its bounds change.
 */
public class Panel extends Effect {
    public Panel(ScreenManager context) {
        super(context);
    }
}
