/*
 * Shows a data scale only for invertible controls: any other control hides the view, while an
 * invertible one copies its inverted flag into invertFlag before the base route update runs.
 * currentValue reports half the label source's value, for example 10 becomes 5.
 */
package blob.filter;

import blob.aca.DataDiagram;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.curve.InvertibleControl;

public final class FilterScaleView extends DataDiagram {
    public FilterScaleView(ScreenManager screenManager, boolean horizontalScale) {
        super(screenManager, horizontalScale);
    }

    @Override
    public final void onRouteChanged(ParamControl paramControl, Channel sendModel, ChannelController controller) {
        if (!(paramControl instanceof InvertibleControl)) {
            setVisible(false);
        } else {
            invertFlag = ((InvertibleControl)paramControl).inverted;
            super.onRouteChanged(paramControl, sendModel, controller);
        }
    }

    @Override
    public final float currentValue() {
        return labelSource.getValue().floatValue() * 0.5F;
    }
}
