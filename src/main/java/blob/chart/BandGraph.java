package blob.chart;

import blob.add.FrequencyAxis;
import blob.channel.EntryBank;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * An editable graph of a bank of bands on its own frequency axis: it draws the bands and their sum,
 * and follows and writes the selected band through an index model.
 */
public final class BandGraph extends GraphBase {

    public BandGraph(ScreenManager context) {
        super(context, new FrequencyAxis(context, false, false), true, 80, null);
    }

    /**
     * Shows the bands of the bank, with the band that the index names selected.
     */
    public void setBands(ValueModel<Integer> index, EntryBank bands) {
        setSource(bands, null);
        bindIndex(index);
    }
}
