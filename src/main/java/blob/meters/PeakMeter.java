package blob.meters;

import blob.bound.Parameter2;
import blob.meter2.Meter;
import blob.settings7.UserSettings;
import blob.stage.ScreenManager;

/**
 * Meter of a layout that shows the level of a Parameter2 value, drawn in the user's metering
 * style.
 */
public class PeakMeter extends Meter<Parameter2> {

    public PeakMeter(ScreenManager context, Meter.Factory<Parameter2> factory) {
        super(context, null, UserSettings.meteringStyle, factory);
    }

    @Override
    protected void updateSource() {
        if (source == null) return;
        float level = source.getValue();
        if (source.unit != null) {
            level = source.unit.toDb(level);
        }
        minAngle = level;
        renderer.setSource(source);
    }
}
