/*
 * A panel of up to a fixed number of band rows, each binding one filter's enabled model and gain
 * model, plus an optional level meter, a title label and a chart. setFilters grows the row list as
 * needed and hides surplus rows rather than removing them. It then rebinds the visible rows and
 * requests a layout only once the panel has a width. The layout lists the visible rows and the
 * meter, if enabled, inside a composite with the label and the chart.
 */
package blob.chart;

import blob.layout6.CompositeLayout;
import blob.layout6.ListLayout;
import blob.chart.Chart;
import blob.channel.ChannelEntry;
import blob.channel.EntryBank;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.bound.Parameter;
import blob.meter2.Gauge;

import java.util.ArrayList;
import java.util.List;

public final class FilterBank extends Effect {
    /**
     * Rows are only ever added to this list. When fewer filters arrive, the extra rows are hidden
     * and kept for reuse.
     */
    private final List<BandRow> bands = new ArrayList<>();
    private final Chart scale = new Chart(context);
    private final TextLabel label = new TextLabel(context, "Filters");
    private final int bandCount;
    private final Gauge meter = new Gauge(context, null);

    public FilterBank(ScreenManager screen, int count) {
        super(screen);
        this.bandCount = count;
        addChild(scale);
        addChild(label);
        addChild(meter);
        meter.setParameters(null);
    }

    /**
     * Shows the level of the meter beside the bands; a null meter hides it.
     */
    public final void setMeter(Parameter level) {
        meter.setParameters(level);
        // A layout is requested only when the panel already has a width.
        if (boundsWidth > 0) requestLayout();
    }

    /**
     * A null bank or an empty bank hides the whole panel and leaves the rows as they were.
     */
    public final void setFilters(EntryBank filters) {
        if (filters == null) {
            setVisible(false);
            return;
        }
        ChannelEntry[] modules = filters.entries;
        if (modules.length == 0) {
            setVisible(false);
            return;
        }
        // For example, with a cap of 8, 5 filters and 3 existing rows, max is 5 and diff is 2, so
        // two rows are created.
        int max = Math.min(bandCount, modules.length);
        int diff = max - bands.size();
        for (int i = 0; i < diff; i++) {
            final var band = new BandRow(context);
            bands.add(band);
            children.add(band);
        }
        // When diff is negative, the rows from index max upward are hidden. For example, with 5
        // rows and 2 filters, rows 4, 3 and 2 are hidden.
        if (diff < 0) {
            for (int i = 0; i < Math.abs(diff); i++) {
                bands.get(bands.size() - i - 1).setVisible(false);
            }
        }
        // The first max rows are rebound on every call and shown again, including rows hidden by
        // an earlier call.
        for (int i = 0; i < max; i++) {
            final var band = bands.get(i);
            var item = modules[i];
            band.filterSlider.bind(item.getEnabled());
            var gain = item.getGain();
            // A filter without a gain model has its lower model bound to the knob instead.
            if (gain == null) gain = item.getLowerModel();
            band.gainSlider.bindSource(gain);
            band.setVisible(true);
        }
        // Only relayout once the panel already has a width
        if (boundsWidth > 0) requestLayout();
        setVisible(true);
    }

    @Override
    public final LayoutNode buildLayout() {
        var builder = new ListLayout(0, Dimens.gap);
        for (var band : bands) if (band.isVisible()) builder.addChild(band);
        // The meter takes a list slot only while it is enabled.
        if (meter.isEnabled()) builder.addChild(meter);
        return new CompositeLayout(label, scale, builder.getLayout()).getLayout();
    }
}
