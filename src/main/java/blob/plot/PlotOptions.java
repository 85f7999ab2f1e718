package blob.plot;

import blob.model2.ValueModel;

/**
 * What a curve diagram plots along with its control: the send level that feeds it, or null.
 */
public final class PlotOptions {
    public final ValueModel<Float> send;

    public PlotOptions(ValueModel<Float> send) {
        this.send = send;
    }
}
