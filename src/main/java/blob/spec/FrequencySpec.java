package blob.spec;

import blob.ef.FrequencyParam;

/**
 * Frequency from min to max in hertz on a log scale; a subclass names it.
 */
public abstract class FrequencySpec extends FrequencyParam {
    public FrequencySpec(float min, float max) {
        super(min, max, 100.0f, " Hz", 0);
    }

    public abstract String label();

    @Override
    public String getName() {
        return label();
    }
}
