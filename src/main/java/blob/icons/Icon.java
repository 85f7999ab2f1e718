package blob.icons;

import blob.chart.Chart;
import blob.stage.ScreenManager;

/**
 * A small square drawn from the "icon" style, shown beside a title.
 */
public class Icon extends Chart {

    public Icon(ScreenManager context) {
        super(context, "icon");
    }

    public Icon(ScreenManager context, String styleClass) {
        super(context, "icon " + styleClass);
    }
}
