package blob.processors;

import blob.channel2.MultiItemWidget;
import blob.effects.OverviewScreen;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The overview column of a console with no processors of its own: the gauge and the backdrop of
 * the base, then the parameter lists. Consoles whose column holds nothing more use it as it is.
 */
public class DefaultProcessor extends MultiItemWidget {
    public DefaultProcessor(ScreenManager context) {
        super(context);
    }

    @Override
    public void attach(OverviewScreen screen) {
    }

    @Override
    protected Widget[] createItems() {
        return new Widget[]{gauge, backdrop};
    }
}
