package blob.convert;

/**
 * Shows a delay as the distance sound travels in that time, in feet.
 */
public class FeetConverter extends DelayConverter {
    static final float FEET_PER_METER = 3.28084f;

    public FeetConverter(DelayConverter delay) {
        super(delay);
    }

    @Override
    public String getUnit() {
        return " ft";
    }

    @Override
    public float toDisplay(float normalized) {
        return delay.toDisplay(normalized) * MeterConverter.METERS_PER_MS * FEET_PER_METER;
    }

    @Override
    public float fromDisplay(float display) {
        return delay.fromDisplay(display / FEET_PER_METER / MeterConverter.METERS_PER_MS);
    }
}
