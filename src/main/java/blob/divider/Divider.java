package blob.divider;

import blob.chart.Chart;
import blob.stage.ScreenManager;

/**
 * A separating line, drawn from the "divider" style.
 */
public class Divider extends Chart {
    public Divider(ScreenManager context) {
        super(context, "divider");
    }
}
