package blob.layout;

import blob.chart.Chart;
import blob.layout4.AbstractLayout;
import blob.stage.ScreenManager;

/**
 * The panel of a block that has no panel of its own: a plain background.
 */
public final class DefaultLayout extends AbstractLayout {

    public DefaultLayout(ScreenManager context) {
        super(context);
        setContent(new Chart(context));
    }
}
