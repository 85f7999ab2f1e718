package blob.containers;

import blob.chart.Chart;
import blob.layout4.AbstractLayout;
import blob.stage.ScreenManager;

/**
 * The panel of a section block: the section's background, drawn in its "section" style.
 */
public final class SectionLayout extends AbstractLayout {
    public SectionLayout(ScreenManager context) {
        super(context);
        setContent(new Chart(context, "section"));
    }
}
