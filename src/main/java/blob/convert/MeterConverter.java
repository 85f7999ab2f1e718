package blob.convert;

/**
 * Shows a delay as the distance sound travels in that time, in metres (0.343 m per millisecond).
 */
public class MeterConverter extends DelayConverter {
    static final float METERS_PER_MS = 0.343f;

    public MeterConverter(DelayConverter delay) {
        super(delay);
    }

    @Override
    public String getUnit() {
        return " m";
    }

    @Override
    public float toDisplay(float normalized) {
        return delay.toDisplay(normalized) * METERS_PER_MS;
    }

    @Override
    public float fromDisplay(float display) {
        return delay.fromDisplay(display / METERS_PER_MS);
    }
}
