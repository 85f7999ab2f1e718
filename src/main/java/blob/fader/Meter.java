package blob.fader;

import blob.level.LevelMeter;
import blob.stage.ScreenManager;

/**
 * The level meter a fader shows beside its track.
 */
public class Meter extends LevelMeter {

    public Meter(ScreenManager context) {
        super(context);
    }
}
