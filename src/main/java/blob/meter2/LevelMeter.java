package blob.meter2;

import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * A titled bar meter whose source already holds its level in dB, such as a radio level.
 */
public class LevelMeter extends Meter<ValueModel<Float>> {
    public LevelMeter(ScreenManager context, String title) {
        super(context, null, 1, publicType -> new Meter.BarRenderer<>(), title);
    }

    @Override
    protected void updateSource() {
        // With no source or no reading yet, the stored level is left as it was.
        if (source == null || source.getValue() == null) return;
        minAngle = source.getValue();
        renderer.setSource(source);
    }
}
