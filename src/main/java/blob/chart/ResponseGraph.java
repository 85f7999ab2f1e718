package blob.chart;

import blob.add.FrequencyAxis;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;

/**
 * Graph that only shows the response curve of the bound bands; touches do not move them.
 */
public final class ResponseGraph extends GraphBase {
    public ResponseGraph(ScreenManager screen, FrequencyAxis axis, ChannelController<?> model) {
        super(screen, axis, false, 80, model.model.scales);
    }
}
