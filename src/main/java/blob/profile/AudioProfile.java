package blob.profile;

import blob.scale.CurveSegment;
import blob.scale.Gauge;

/**
 * The meter scales of a console's audio that views use where no channel gives one of its own.
 */
public final class AudioProfile {
    /**
     * The scale of a dynamics meter: the gain reduction marks from -2 down to -20 dB in steps of
     * 2, with no labels, ticks or segments, as the insert gain strip draws them.
     */
    public static final Gauge defaultMeter = new Gauge() {
        @Override
        public float[] getValues() {
            return new float[] {-2, -4, -6, -8, -10, -12, -14, -16, -18, -20};
        }

        @Override
        public String[] getLabels() {
            return null;
        }

        @Override
        public CurveSegment.Builder getMajorTicks() {
            return null;
        }

        @Override
        public CurveSegment.Builder getMinorTicks() {
            return null;
        }

        @Override
        public CurveSegment.Builder getSegments() {
            return null;
        }
    };

    private AudioProfile() {
    }
}
