package blob.band;

import blob.range.ParamRange;

/**
 * Gives the bands of one graphic equalizer their gain scales in order, each named after its
 * third-octave frequency; bands past the last frequency are named by number.
 */
public final class BandCreator {
    private static final String[] FREQUENCIES = {
        "20", "25", "31.5", "40", "50", "63", "80", "100", "125", "160", "200", "250", "315", "400",
        "500", "630", "800", "1k", "1.25k", "1.6k", "2k", "2.5k", "3.15k", "4k", "5k", "6.3k", "8k",
        "10k", "12.5k", "16k", "20k"
    };

    private int next;

    /**
     * The scale of the next band: -15 to 15 dB in 0.5 dB steps, flat in the middle.
     */
    public ParamRange nextBand() {
        int band = next++;
        String label = band < FREQUENCIES.length ? FREQUENCIES[band] : "Band " + (band + 1);
        return new ParamRange(-15.0f, 15.0f, 0.5f, " dB", 1, label, 0.5f);
    }
}
