package blob.divider;

import blob.chart.Chart;
import blob.clrouting.Dimens;
import blob.stage.ScreenManager;

/**
 * A separating line, drawn from the "divider" style.
 */
public class Divider extends Chart {
    /**
     * How many lines thick the divider is, each {@link Dimens#line} high.
     */
    public int lineCount = 1;

    public Divider(ScreenManager context) {
        super(context, "divider");
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        setHeight(lineCount * Dimens.line);
    }
}
