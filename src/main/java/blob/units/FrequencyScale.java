package blob.units;

import blob.ef.FrequencyParam;

/**
 * The logarithmic frequency scale of a filter: 20 Hz to 20 kHz over 500 steps.
 */
public class FrequencyScale extends FrequencyParam {

    public FrequencyScale() {
        super(20f, 20000f, 500f, " Hz", 0, "Freq");
    }
}
