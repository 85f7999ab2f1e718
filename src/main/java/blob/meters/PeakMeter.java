package blob.meters;

import blob.bound.MappedParameter;
import blob.meter2.Meter;
import blob.settings7.UserSettings;
import blob.stage.ScreenManager;

/**
 * Meter of a layout that shows the level of a MappedParameter value, drawn in the user's metering
 * style.
 */
public class PeakMeter extends Meter<MappedParameter> {

    public PeakMeter(ScreenManager context, Meter.Factory<MappedParameter> factory) {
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
