package blob.ef;

/**
 * How a console's meters move: the rate their levels are sent at and how long a peak is held.
 */
public interface Gauge {
    AudioFormat getAudioFormat();

    RmsSettings getRmsSettings();

    /**
     * The rate, per second, at which the console sends meter levels.
     */
    final class AudioFormat {
        public final float sampleRate;

        public AudioFormat(float sampleRate) {
            this.sampleRate = sampleRate;
        }
    }

    /**
     * How long, in milliseconds, a meter holds its peak.
     */
    final class RmsSettings {
        public final float peakInterval;

        public RmsSettings(float peakInterval) {
            this.peakInterval = peakInterval;
        }
    }
}
