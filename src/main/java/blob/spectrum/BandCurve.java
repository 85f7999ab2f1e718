package blob.spectrum;

/**
 * Level curves of the bands of a spectrum.
 */
public final class BandCurve {
    private BandCurve() {
    }

    /**
     * One band: its level in decibels at each point of the curve, and whether it is switched on.
     */
    public static class Band {
        public boolean enabled;
        public final float[] levels;

        public Band(int size) {
            this.levels = new float[size];
        }
    }
}
