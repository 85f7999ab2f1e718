package blob.view;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * A widget that fills a region of a panel with its children and lays them out itself.
 */
public class RegionWidget extends Effect {

    public RegionWidget(ScreenManager context) {
        super(context);
    }
}
