package blob.ql;

import blob.levels.Levels;

/**
 * Level of the solo bus on the fader law up to +10 dB.
 */
public final class SoloLevelParam extends Levels.FaderLevel {
    public SoloLevelParam() {
        super(10.0f);
    }

    @Override
    public String getName() {
        return "Solo Level";
    }
}
